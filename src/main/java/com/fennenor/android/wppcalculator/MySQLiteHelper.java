package com.fennenor.android.wppcalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens the "foodPointsManager" database. Creates the master and all-foods tables on a fresh
 * install, and migrates older databases in onUpgrade.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = "WWPPCalculator";
    private static Context mContext;

    public static final String DATABASE_NAME = "foodPointsManager";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, with the old number
     * as oldVersion.
     */
    private static final int DATABASE_VERSION = 4;

    public static final String TABLE_FOODPOINTS = "tbl_foodPointsNew";            // Food + Points (Master List)
    public static final String TABLE_FOODPOINTS_ALL = "tbl_foodPointsAll";          // Food + Points (All Foods)
    public static final String TABLE_FOODPOINTS_OLD = "tbl_foodpoints";         // Food + Points (Original)

    public static final String KEY_ID = "id";
    public static final String KEY_FOOD = "food";
    public static final String KEY_POINTS = "points";
    public static final String KEY_DATE = "date";

    String CREATE_FOODPOINTS_TABLE = "CREATE TABLE " + TABLE_FOODPOINTS + "("
                                                    + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                    + KEY_FOOD + " TEXT UNIQUE,"
                                                    + KEY_POINTS + " DOUBLE,"
                                                    + KEY_DATE + " TEXT" + ")";

    String CREATE_FOODPOINTSALL_TABLE = "CREATE TABLE " + TABLE_FOODPOINTS_ALL + "("
                                                    + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                    + KEY_FOOD + " TEXT,"
                                                    + KEY_POINTS + " DOUBLE,"
                                                    + KEY_DATE + " TEXT" + ")";


    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FOODPOINTS_TABLE);
        db.execSQL(CREATE_FOODPOINTSALL_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The v4 tables do not exist yet for any version below 4. This is why onCreate can run
        // here without CREATE TABLE failing.
        if (oldVersion < 4) {

            // Current version is less than 4 - it's a V3 DB
            Log.w(TAG, "Old V3 database found -- backing up V3 & upgrading now!");
            // Runs before any schema change, so the backup holds the data exactly as the old
            // version left it.
            FoodPointDataSource.exportDatabaseToSD(mContext);

            // Create the new tables: 1) Master List; and 2) All Foods
            onCreate(db);

            // Load the old master table (old) into the new master table (new)
            String UPGRADE_OLD_TABLE = "INSERT OR IGNORE INTO " + TABLE_FOODPOINTS + " SELECT * FROM " + TABLE_FOODPOINTS_OLD;

            // SELECT * copies by column position. The old table must have the same four columns in
            // the order id, food, points, date.
            try {
                // Any SQLiteException lands in the catch below, not only a missing table. A
                // duplicate food name keeps its first row, so the UNIQUE rule doesn't fail the copy.
                db.execSQL(UPGRADE_OLD_TABLE);
            } catch (SQLiteException e) {
                // TABLE_FOODPOINTS_OLD doesn't exist.
                Log.i(TAG, "tbl_foodpoints does not exist - no need to migrate.");
            }

        }
    }

}
