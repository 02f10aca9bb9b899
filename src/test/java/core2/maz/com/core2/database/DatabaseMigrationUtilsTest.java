/*
 * Checks that DatabaseMigrationUtils.migrate moves print-subscription rows from the old SQLite
 * table into the stored purchase record. Rows are written straight into the table with
 * addPrintRow, then migrate runs. The tests check that the table is emptied, which rows become a
 * purchase and that the stored subscriber details lead to a server sign-in. setUp registers print
 * subscribers on the test server and loads the feed first.
 */
package core2.maz.com.core2.database;

import static core2.maz.com.core2.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import core2.maz.com.core2.AppTestSupport;
import core2.maz.com.core2.managers.AppFeedManager;
import core2.maz.com.core2.managers.PersistentManager;
import core2.maz.com.core2.model.PurchaseBean;
import core2.maz.com.core2.usersync.PurchaseSynUtils;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The old database's print subscription rows are moved into the purchase record, once. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationUtilsTest {

    /**
     * The user-info JSON a print row holds; its email and password must match a print subscriber
     * on the test server for sign-in to work.
     */
    private static final String SUBSCRIBER = "{\"subscriberdata\":{\"email\":\"reader@print.example\",\"password\":\"printpass\"}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.addPrintSubscribers();
        AppFeedManager.refreshFeed(false);
        db = new SqlLiteDataBaseFile(context).getWritableDatabase();
    }

    /**
     * Dates are written as MM/dd/yyyy strings, the format migrate reads back.
     */
    private void addPrintRow(String userInfo, String start, String end) {
        ContentValues row = new ContentValues();
        row.put(SqlLiteDataBaseFile.USER_INFO, userInfo);
        row.put(SqlLiteDataBaseFile.START_DATE, start);
        row.put(SqlLiteDataBaseFile.END_DATE, end);
        db.insertOrThrow(SqlLiteDataBaseFile.TABLE_PRINT_SUB, null, row);
    }

    @Test
    public void theFirstActiveRowBecomesAPrintPurchaseAndItsCredentialsSignTheReaderIn() throws Exception {
        // An empty user-info row ended in 2020 and is expired; the next row's end date cannot be
        // parsed; only the third, ending today, counts as active.
        addPrintRow("{}", "01/01/2019", "12/31/2020");
        addPrintRow("not a date", "01/01/2024", "someday");
        String today = AppUtils.getCurrentDate();
        addPrintRow(SUBSCRIBER, "01/01/2024", today);

        DatabaseMigrationUtils.migrate(context);

        // Every row is deleted, the ones not migrated included.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, SqlLiteDataBaseFile.TABLE_PRINT_SUB));
        List<PurchaseBean> purchases = PurchaseSynUtils.getPurchasedStoredRecords();
        assertEquals(1, purchases.size());
        assertEquals("print", purchases.get(0).getProvider());
        assertFalse(purchases.get(0).isIap());
        // The purchase expires at the row's end date, parsed as MM/dd/yyyy.
        assertEquals(DateUtils.getDateConversionToLong(today, "MM/dd/yyyy"), purchases.get(0).getExpiracyDateTime());
        assertTrue(PurchaseSynUtils.isPrintSubActive());
        assertEquals(SUBSCRIBER, PersistentManager.getPrintSubUserInfo());

        // The stored credentials are sent to the server, which signs the print reader in.
        assertTrue(waitFor(() -> !TextUtils.isEmpty(PersistentManager.getAuthToken())));
        // The sign-in came from the print credentials rather than an email account.
        assertTrue(PersistentManager.isPrintCredentials());
        assertTrue(PersistentManager.getUserId() > 0);
    }

    @Test
    public void aSignedInReadersPrintCredentialsAreKeptAndSent() throws Exception {
        // A reader already signed in before the migration still has the print details stored and
        // sent.
        AppTestSupport.signUp("signedin" + System.nanoTime() + "@example.com");
        addPrintRow(SUBSCRIBER, "01/01/2024", AppUtils.getCurrentDate());

        DatabaseMigrationUtils.migrate(context);

        assertEquals(SUBSCRIBER, PersistentManager.getPrintSubUserInfo());
        assertTrue(waitFor(PersistentManager::isPrintCredentials));
    }

    @Test
    public void expiredRowsAreDroppedWithoutAPurchase() {
        // A row that ended in 2020 yields no purchase and sends no credentials.
        addPrintRow(SUBSCRIBER, "01/01/2019", "12/31/2020");

        DatabaseMigrationUtils.migrate(context);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, SqlLiteDataBaseFile.TABLE_PRINT_SUB));
        // No record at all and an empty record are both accepted as "no purchase".
        assertTrue(PurchaseSynUtils.getPurchasedStoredRecords() == null || PurchaseSynUtils.getPurchasedStoredRecords().isEmpty());
        assertFalse(PersistentManager.isPrintCredentials());
    }
}
