/*
 * Checks that the helper creates the tables and that deleteAllRecord empties only the table it is
 * given.
 */
package core2.maz.com.core2.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlLiteDataBaseFileTest {

    @Test
    public void createsTablesAndDeletesOneTableOnly() {
        // Getting a writable database creates the tables, so both inserts below can succeed.
        SQLiteDatabase db = new SqlLiteDataBaseFile(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues print = new ContentValues();
        print.put(SqlLiteDataBaseFile.USER_INFO, "reader");
        print.put(SqlLiteDataBaseFile.START_DATE, "01/01/2026");
        print.put(SqlLiteDataBaseFile.END_DATE, "12/31/2026");
        db.insertOrThrow(SqlLiteDataBaseFile.TABLE_PRINT_SUB, null, print);
        ContentValues google = new ContentValues();
        // Only the SKU column is filled; the insert still succeeds.
        google.put(SqlLiteDataBaseFile.COLUMN_NAME_GOOGLE_SKU, "sku1");
        db.insertOrThrow(SqlLiteDataBaseFile.TABLE_NAME_GOOGLE_PURCHASE_DATA, null, google);

        // Only the print table is cleared; the Google purchase row must survive.
        SqlLiteDataBaseFile.deleteAllRecord(db, SqlLiteDataBaseFile.TABLE_PRINT_SUB);

        assertEquals(0, DatabaseUtils.queryNumEntries(db, SqlLiteDataBaseFile.TABLE_PRINT_SUB));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, SqlLiteDataBaseFile.TABLE_NAME_GOOGLE_PURCHASE_DATA));
        db.close();
    }
}
