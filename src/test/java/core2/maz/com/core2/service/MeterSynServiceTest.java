/*
 * Drives MeterSynService end to end against the local server. An online run moves the print
 * subscription row out of the old SQLite table and into the purchase sync records. It uses the
 * device's ANDROID_ID to find the temporary user that an earlier install created on the server,
 * then pulls that user's meter and saved article into MeteringManager and the Saved list. The test
 * first shows that the job does nothing offline, then seeds the server through post and restores
 * connectivity. A final run after clearing the local meter shows the meter syncs again with the
 * stored temp user.
 */
package core2.maz.com.core2.service;

import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.database.SqlLiteDataBaseFile;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.CachingManager;
import core2.maz.com.core2.managers.MeteringManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.usersync.PurchaseSynUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

/** MeterSynService migrates the old database, signs in the device's temporary user and syncs its meter. */
@RunWith(RobolectricTestRunner.class)
public class MeterSynServiceTest {

    /**
     * A fixed ANDROID_ID, sent as temp_username when the server user is seeded below.
     */
    private static final String DEVICE = "device-meter-sync";
    private final Context context = RuntimeEnvironment.getApplication();

    private static void runService() {
        Robolectric.buildService(MeterSynService.class).create().get().onHandleWork(new Intent());
    }

    @Test
    public void migratesThenTakesTheDevicesTempUserAndItsMeterFromTheServer() throws Exception {
        AppTestSupport.server();
        AppFeedManager.refreshFeed(false);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        SQLiteDatabase db = new SqlLiteDataBaseFile(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        // One row in the old print subscription table; after the online run it is gone and the
        // purchase records hold a print entry.
        row.put(SqlLiteDataBaseFile.USER_INFO, "{}");
        row.put(SqlLiteDataBaseFile.START_DATE, "01/01/2024");
        row.put(SqlLiteDataBaseFile.END_DATE, "12/31/2099");
        db.insertOrThrow(SqlLiteDataBaseFile.TABLE_PRINT_SUB, null, row);

        // Offline: the job does nothing.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Saved so the same network info can be restored after the offline run.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        runService();
        // The row is still present, so the migration did not run.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, SqlLiteDataBaseFile.TABLE_PRINT_SUB));

        // The device's temporary user kept a meter (a1, a2 read) on the server from an earlier install.
        JSONObject earlier = post("/user_sync/api/v1/app_users", "{\"app_user\":{\"temp_username\":\"" + DEVICE + "\"}}");
        // user_id is numeric in the response and is turned into a string to compare with
        // getTempUserId.
        String tempUser = String.valueOf(earlier.getInt("user_id"));
        post("/user_sync/api/v1/app_users/" + tempUser + "/meters", "{\"auth_token\":\"" + earlier.getString("auth_token")
                + "\",\"meters\":{\"type\":\"app_views\",\"meterStartDate\":\"01/06/26\",\"views\":[\"a1\",\"a2\"]}}");
        // Saves a1 as an item for the same user.
        post("/user_sync/api/v1/app_users/" + tempUser + "/items/a1/app_user_items", "{\"auth_token\":\"" + earlier.getString("auth_token") + "\"}");

        shadowOf(connectivity).setActiveNetworkInfo(online);
        runService();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, SqlLiteDataBaseFile.TABLE_PRINT_SUB));
        // The migrated row comes back as the first stored purchase record, with provider print.
        assertEquals("print", PurchaseSynUtils.getPurchasedStoredRecords().get(0).getProvider());
        assertTrue(waitFor(() -> MeteringManager.getViewedIdentifierList().size() == 2));
        assertEquals(tempUser, PersistentManager.getTempUserId());
        assertEquals(new HashSet<>(Arrays.asList("a1", "a2")), new HashSet<>(MeteringManager.getViewedIdentifierList()));
        // Its saved article comes back into the Saved list, at an address that opens here.
        assertTrue(waitFor(() -> CachingManager.getSaveList().contains("a1")));
        // Only the prefix is checked: the base URL of the server that AppTestSupport started.
        assertTrue(CachingManager.getSaveItemList().get(0).getContentUrl().startsWith(AppTestSupport.server().baseUrl()));

        // With the user known, a later run syncs the meter again.
        MeteringManager.clearCtaCahceLocally(context);
        runService();
        assertTrue(waitFor(() -> MeteringManager.getViewedIdentifierList().size() == 2));
    }

    /**
     * Posts JSON to the local server and fails the test on any status other than 200; the reply is
     * parsed as a JSONObject, which throws if the body is not a JSON object.
     */
    private static JSONObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the request stream before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        // readAllBytes reads the response body to the end of the stream.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
