/*
 * Wraps a SQLite database of food entries in two tables: tbl_foodPointsNew backs the sortable food
 * list, and tbl_foodPointsAll is queried by date prefix and summed. It also copies the database
 * file to and from external storage. Callers must call open, which stores the writable database in
 * a field, before any query or write, and close releases it through the helper. Each insert,
 * update and delete calls BackupManager.dataChanged so the platform backup service schedules a
 * backup. Rows become FoodPoint objects through cursorToFoodPoint.
 */
package com.fennenor.android.wppcalculator;

import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FoodPointDataSource {

    public static final String TAG = FoodPointDataSource.class.getSimpleName();
    /**
     * Set only by open; queries and writes run against it.
     */
    private SQLiteDatabase database;
    private BackupManager backupManager;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToFoodPoint reads columns by position 0 to 3, so this order must stay id, food,
     * points, date.
     */
    private String[] allColumns = {"id", "food", "points", "date"};
    private Context mContext;


    public FoodPointDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
        mContext = context;
        backupManager = new BackupManager(context);
    }

    /**
     * Throws SQLiteException if the database cannot be opened for writing.
     */
    public void open() throws SQLiteException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // The database field still refers to the closed database afterwards.
        dbHelper.close();
    }

    /**
     * Inserts with CONFLICT_REPLACE, so SQLite deletes any existing row that would break a
     * uniqueness constraint and stores the new row. The row is then read back by its returned id
     * to build the result.
     */
    public FoodPoint createFoodPoint(String food, double points, String date) {

        // DB Column Values
        ContentValues values = new ContentValues();
        values.put("food", food);
        values.put("points", points);
        values.put("date", date);

        // Insert Statement
        long insertId = database.insertWithOnConflict("tbl_foodPointsNew", null,
                values, SQLiteDatabase.CONFLICT_REPLACE);

        // Read statement
        Cursor cursor = database.query("tbl_foodPointsNew",
                allColumns, "id = " + insertId, null, null, null, null);
        // Positions the cursor on the single row whose id matches the inserted row id.
        cursor.moveToFirst();

        // Convert to Object
        FoodPoint newFoodPoint = cursorToFoodPoint(cursor);
        cursor.close();

        // Notify the backup service of the change
        backupManager.dataChanged();

        return newFoodPoint;
    }

    /**
     * Same insert-and-read-back path as createFoodPoint but into tbl_foodPointsAll, using a plain
     * insert with no replace behaviour.
     */
    public FoodPoint createFoodPointAll(String food, double points, String date) {

        // DB Column Values
        ContentValues values = new ContentValues();
        values.put("food", food);
        values.put("points", points);
        values.put("date", date);

        // Insert Statement
        long insertId = database.insert("tbl_foodPointsAll", null,
                values);

        // Read statement
        Cursor cursor = database.query("tbl_foodPointsAll",
                allColumns, "id = " + insertId, null, null, null, null);
        cursor.moveToFirst();

        // Convert to Object
        FoodPoint newFoodPoint = cursorToFoodPoint(cursor);
        cursor.close();

        // Notify the backup service of the change
        backupManager.dataChanged();

        return newFoodPoint;
    }

    /**
     * Renames the row with the entry's id in tbl_foodPointsNew. It returns false only when SQLite
     * reports a constraint violation, and true even if no row had that id, because the updated-row
     * count is not checked.
     */
    public boolean updateFoodPoint(FoodPoint fp, String food) {
        long id = fp.getID();
        String strFilter = "id = " + id;
        ContentValues args = new ContentValues();
        args.put("food", food);
        boolean doResult;
        try {
            // CONFLICT_FAIL makes a constraint violation throw SQLiteConstraintException, which is
            // caught here and leaves the row unchanged.
            database.updateWithOnConflict("tbl_foodPointsNew", args, strFilter, null,
                    SQLiteDatabase.CONFLICT_FAIL);
            doResult = true;
            Log.i(TAG, "FoodPointsAll Updated with new Food ( " + food + " ): " + id);
            backupManager.dataChanged();
        } catch (SQLiteConstraintException ce) {
            Log.e(TAG, "FoodPoints Update caused SQLITE_CONSTRAINT");
            doResult = false;
        }

        return doResult;
    }

    /**
     * Renames by id in tbl_foodPointsAll with no conflict handling in this method.
     */
    public void updateFoodPointAll(FoodPoint fp, String food) {
        long id = fp.getID();
        String strFilterAll = "id = " + id;
        ContentValues argsAll = new ContentValues();
        argsAll.put("food", food);

        database.update("tbl_foodPointsAll", argsAll, strFilterAll, null);
        Log.i(TAG, "FoodPointsAll Updated with new Food ( " + food + " ): " + id);
        backupManager.dataChanged();
    }

    public void updateFoodPointByName(String food) {
        String strFilterAll = "food = " + food;
        ContentValues args = new ContentValues();

    }

    public void updateFoodPointAllByName(String food) {

    }

    /**
     * Deletes by id from tbl_foodPointsNew; the backup is notified even when no row matched.
     */
    public void deleteFoodPoint(FoodPoint food) {
        long id = food.getID();
        Log.i(TAG, "FoodPoints deleted with id: " + id);
        database.delete("tbl_foodPointsNew", "id = " + id, null);
        backupManager.dataChanged();
    }

    public void deleteFoodPointAll(FoodPoint food) {
        long id = food.getID();
        Log.i(TAG, "FoodPointsAll deleted with id: " + id);
        database.delete("tbl_foodPointsAll", "id = " + id, null);
        backupManager.dataChanged();
    }

    /**
     * The sort and direction strings are concatenated into ORDER BY without escaping, for example
     * "food ASC", so they must be a column name and ASC or DESC.
     */
    public List<FoodPoint> getAllNamedFoodPoints(String sort, String direction) {
        List<FoodPoint> allFood = new ArrayList<>();

        // Read statement
        Cursor cursor = database.query("tbl_foodPointsNew",
                allColumns, null, null, null, null, sort + " " + direction);
        // On an empty table moveToFirst fails and isAfterLast is true, so the result is an empty
        // list.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            FoodPoint food = cursorToFoodPoint(cursor);
            allFood.add(food);
            cursor.moveToNext();
        }
        cursor.close();
        return allFood;
    }

    /**
     * Returns every tbl_foodPointsAll row whose date starts with the given text.
     */
    public List<FoodPoint> getAllFoodPointsForDate(String date) {
        List<FoodPoint> allFood = new ArrayList<>();

        // The bound pattern is the date followed by %, so "X" matches any stored date beginning
        // with X; % or _ inside the date would also act as wildcards.
        String where = "DATE LIKE ?";
        // Read statement
        Cursor cursor = database.query("tbl_foodPointsAll",
                allColumns, where, new String[]{date + "%"}, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            FoodPoint food = cursorToFoodPoint(cursor);
            allFood.add(food);
            cursor.moveToNext();
        }
        cursor.close();
        return allFood;
    }

    public List<FoodPoint> getAllNamedFoodPointsLimited(String sort, String direction) {
        // The row limit is applied after sorting, so the result holds the first 20 rows in the
        // requested order.
        String limitString = "20";
        List<FoodPoint> allFood = new ArrayList<>();

        // Read statement
        Cursor cursor = database.query("tbl_foodPointsNew",
                allColumns, null, null, null, null, sort + " " + direction, limitString);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            FoodPoint food = cursorToFoodPoint(cursor);
            allFood.add(food);
            cursor.moveToNext();
        }
        cursor.close();
        return allFood;
    }

    /**
     * Counts rows by loading all of tbl_foodPointsNew and reading the cursor's row count.
     */
    public int getCountNamedFoodPoints() {
        String countQuery = "SELECT * FROM tbl_foodPointsNew";
        Cursor cursor = database.rawQuery(countQuery, null);
        int finalCount = cursor.getCount();
        cursor.close();

        return finalCount;
    }

    /**
     * Adds up the points of tbl_foodPointsAll rows whose date starts with the given text; for
     * example, entries of 3 and 2.5 give 5.5.
     */
    public double getTotalFoodPointsForDate(String date) {

        // Initialize returnPoints to zero
        double returnPoints = 0;

        // SQL Query
        String sqliteQuery = "SELECT SUM(points) as points FROM tbl_foodPointsAll WHERE DATE LIKE ?;";
        Cursor cursor = database.rawQuery(sqliteQuery, new String[]{date + "%"});
        if (cursor != null) {
            try {
                // If the cursor has no first row, the initial 0 is returned.
                if (cursor.moveToFirst()) {
                    returnPoints = cursor.getDouble(0);
                }
            } finally {
                cursor.close();
            }
        }
        return returnPoints;
    }

    /**
     * The cursor must already be positioned on a row with columns in allColumns order.
     */
    private FoodPoint cursorToFoodPoint(Cursor cursor) {
        FoodPoint fp = new FoodPoint();
        fp.setID(cursor.getLong(0));
        fp.setFood(cursor.getString(1));
        fp.setPoints(cursor.getDouble(2));
        fp.setDate(cursor.getString(3));
        return fp;
    }

    /**
     * Copies the database file foodPointsManager byte for byte to a path under external storage
     * named by string resources. It returns false without a message if that storage is not
     * writable, or on any exception, which is logged and shown as a toast.
     */
    public static boolean exportDatabaseToSD(Context context) {

        boolean exportSuccess = false;

        try {
            File sd = Environment.getExternalStorageDirectory();
            Environment.getDataDirectory();

            if (sd.canWrite()) {

                File customBackupFolderName = new File(sd, context.getString(R.string.databaseBackupFolder));
                // The result of mkdirs is ignored; if the folder is missing, opening the output
                // stream below throws and the export fails.
                customBackupFolderName.mkdirs();

                String backupDBPath = context.getString(R.string.databaseBackupFullPath);
                File currentDB = context.getDatabasePath("foodPointsManager");

                File backupDB = new File(sd, backupDBPath);

                // Both channels are closed on failure too.
                try (FileChannel src = (new FileInputStream(currentDB)).getChannel();
                     FileChannel dst = (new FileOutputStream(backupDB)).getChannel()) {
                    // A single transfer copies from position 0 up to the source file's size.
                    dst.transferFrom(src, 0, src.size());
                }

                exportSuccess = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Database Export Error: " + e.toString());
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            exportSuccess = false;
        }
        return exportSuccess;

    }

    /**
     * Overwrites the on-device database file with a copy read from external storage. It returns
     * false when storage is not writable, or on any exception, which is logged and shown as a
     * toast.
     */
    public static boolean importDatabaseFromSD(Context context, int oldVersion) {

        boolean importSuccess = false;

        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String backupDBPath;
                // For example, an oldVersion of 4 reads the file named by databaseBackupFullPath,
                // while 3 or 5 read the file named by databaseBackup.
                if (oldVersion == 4) {
                    backupDBPath = context.getString(R.string.databaseBackupFullPath);
                } else {
                    backupDBPath = context.getString(R.string.databaseBackup);
                }

                File onDeviceDB = context.getDatabasePath("foodPointsManager");
                File onExternalDB = new File(sd, backupDBPath);

                // Both channels are closed whether or not the copy succeeds.
                try (FileChannel src = new FileInputStream(onExternalDB).getChannel();
                     FileChannel dst = new FileOutputStream(onDeviceDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                importSuccess = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Database Import Error: " + e.toString());
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            importSuccess = false;
        }
        return importSuccess;
    }

}
