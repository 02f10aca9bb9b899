/*
 * Defines the SQLite schema for details.db and the table and column names other code uses to query
 * it. The helper opens the database at version 1. onCreate builds four tables: entitlements,
 * subscriptions, print_subscriptions and the Google purchase table, each with IF NOT EXISTS so an
 * existing table is left as it is. deleteAllRecord is a static helper that works on whatever open
 * database is passed to it, not on the helper's own connection.
 */
package core2.maz.com.core2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteDataBaseFile extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "details.db";

	/**
	 * sku is the primary key, so a plain insert of a second row with the same sku fails.
	 */
	private static final String DATABASE_CREATE_ENTITLEMENT = "CREATE TABLE IF NOT EXISTS "+SqlLiteDataBaseFile.TABLE_ENTITLEMENTS+
			                                                   "(receipt_id text not null, "+
			                                                   "user_id text not null, "+
					                                           "purchase_date integer, "+
			                                                   "sku text primary key not null );";

	private static final String DATABASE_CREATE_SUBSCRIPTION = "CREATE TABLE IF NOT EXISTS "+SqlLiteDataBaseFile.TABLE_SUBSCRIPTIONS+
			                                                   "(receipt_id text not null, "+
			                                                   "user_id text not null, "+
					                                           "date_from integer, "+
			                                                   "date_to integer, "+
                                                               "sku text primary key not null );";

    /**
     * Dates are stored as text, which DatabaseMigrationUtils parses as MM/dd/yyyy. The table has
     * no primary key, so duplicate rows are allowed.
     */
    private static final String DATABASE_CREATE_PRINT_SUB = "CREATE TABLE IF NOT EXISTS " + SqlLiteDataBaseFile.TABLE_PRINT_SUB +
            "(user_info text not null, " +
            SqlLiteDataBaseFile.START_DATE + " text not null, " +
            SqlLiteDataBaseFile.END_DATE + " text not null );";

    public static final String COLUMN_NAME_GOOGLE_ORDER_ID = "order_id";
    public static final String COLUMN_NAME_GOOGLE_PACKAGE_NAME = "package_name";
    public static final String COLUMN_NAME_GOOGLE_SKU = "sku";
    public static final String COLUMN_NAME_GOOGLE_PURCHASE_TIME = "purchase_time";
    public static final String COLUMN_NAME_GOOGLE_ITEM_TYPE = "item_type";
    public static final String COLUMN_NAME_GOOGLE_PURCHASE_STATE = "purchase_state";
    public static final String COLUMN_NAME_GOOGLE_DEVELOPER_PAYLOAD = "developer_payload";
    /**
     * Same column name as END_DATE, but used in the Google purchase table rather than the print
     * table.
     */
    public static final String COLUMN_NAME_GOOGLE_END_DATE = "end_date";
    public static final String COLUMN_NAME_GOOGLE_ORIGINAL_JSON = "original_json";
    public static final String COLUMN_NAME_GOOGLE_SIGNATURE = "signature";
    public static final String COLUMN_NAME_GOOGLE_IS_ALL_ACCESS = "is_all_access";
    public static final String COLUMN_NAME_GOOGLE_IS_SUBS_ACTIVE = "is_subs_active";
    public static final String COLUMN_NAME_GOOGLE_IS_AUTO_RENEWING = "is_auto_renewing";
    public static final String COLUMN_NAME_GOOGLE_TOKEN = "token";
    public static final  String TABLE_NAME_GOOGLE_PURCHASE_DATA = "google_in_app_purchase_data";

	public static final String TABLE_ENTITLEMENTS = "entitlements";
	public static final String TABLE_SUBSCRIPTIONS = "subscriptions";
	public static final String TABLE_GOOGLE_SUBSCRIPTION = "google_subscription";

    public static final String TABLE_PRINT_SUB = "print_subscriptions";

    public static final String USER_INFO = "user_info";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

	public static final String COLUMN_RECEIPT_ID = "receipt_id";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_PURCHASE_DATE = "purchase_date";
	public static final String COLUMN_DATE_FROM = "date_from";
	public static final String COLUMN_DATE_TO = "date_to";
	public static final String COLUMN_SKU = "sku";

    /**
     * Purchase time and end date use NUMERIC affinity, and the all-access, active and
     * auto-renewing flags are INTEGER columns.
     */
    public static final String CREATE_TABLE_GOOGLE_IN_APP_PURCHASE =
            "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME_GOOGLE_PURCHASE_DATA+ " (" +
            COLUMN_NAME_GOOGLE_ORDER_ID + " TEXT," +
            COLUMN_NAME_GOOGLE_PACKAGE_NAME + " TEXT," +
            COLUMN_NAME_GOOGLE_SKU + " TEXT PRIMARY KEY," +
            COLUMN_NAME_GOOGLE_PURCHASE_TIME + " NUMERIC," +
            COLUMN_NAME_GOOGLE_PURCHASE_STATE + " INTEGER," +
            COLUMN_NAME_GOOGLE_DEVELOPER_PAYLOAD + " TEXT," +
            COLUMN_NAME_GOOGLE_END_DATE + " NUMERIC," +
            COLUMN_NAME_GOOGLE_TOKEN + " TEXT," +
            COLUMN_NAME_GOOGLE_ORIGINAL_JSON + " TEXT," +
            COLUMN_NAME_GOOGLE_SIGNATURE + " TEXT," +
            COLUMN_NAME_GOOGLE_IS_ALL_ACCESS + " INTEGER," +
            COLUMN_NAME_GOOGLE_IS_SUBS_ACTIVE + " INTEGER," +
            COLUMN_NAME_GOOGLE_IS_AUTO_RENEWING + " INTEGER)";

	/**
	 * A null cursor factory selects the default. onUpgrade is called only when this version number
	 * is higher than the one recorded in an existing file.
	 */
	public SqlLiteDataBaseFile(Context context) {
		super(context, DATABASE_NAME, null, 1);

	}

	/**
	 * Runs only when details.db is first created, so a table added here does not appear in a
	 * database that already exists at version 1.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE_ENTITLEMENT);
		database.execSQL(DATABASE_CREATE_SUBSCRIPTION);
        database.execSQL(DATABASE_CREATE_PRINT_SUB);
		database.execSQL(CREATE_TABLE_GOOGLE_IN_APP_PURCHASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

    /**
     * Does nothing when the table name or database is null or the database is closed. Otherwise
     * the name is concatenated into a DELETE with no WHERE clause, which empties the table but
     * keeps its schema; the only call shown passes TABLE_PRINT_SUB.
     */
    public static void deleteAllRecord(SQLiteDatabase database, String tableName) {
        if (tableName == null || database == null || !database.isOpen()) {

        } else {
            database.execSQL("delete from " + tableName);
        }
    }


}
