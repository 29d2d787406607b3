/*
 * Tests FoodPointDataSource, MySQLiteHelper and Utility directly, without an activity. It covers
 * the named food list and the dated entries, renaming, upgrading a version 3 database file, and
 * export and import of a backup. It also covers the bonus arithmetic of Utility.calculatePoints
 * and the sort, version and flag helpers. Robolectric gives each test a fresh application, so
 * preferences and the database start empty; the upgrade tests first write a raw SQLite file and
 * then open it through the data source.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.fennenor.android.wppcalculator.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Each test runs on a new instance, so these fields are bound to that test's application.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
    private final SharedPreferences points =
            ctx.getSharedPreferences(ctx.getString(R.string.preference_points_key), Context.MODE_PRIVATE);

    private float get(int key) {
        return points.getFloat(ctx.getString(key), 0f);
    }

    private void put(int key, float value) {
        points.edit().putFloat(ctx.getString(key), value).commit();
    }

    private FoodPointDataSource open() {
        FoodPointDataSource data = new FoodPointDataSource(ctx);
        data.open();
        return data;
    }

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // In LIKE the underscore matches any single character, so 'tbl_%' keeps the app's tables
        // and drops entries such as android_metadata and sqlite_sequence.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'tbl_%' ORDER BY name", null);
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        return names;
    }

    /** A version 3 database, as an older install left it. */
    private void writeVersion3Database(boolean withOldTable) {
        File file = ctx.getDatabasePath(MySQLiteHelper.DATABASE_NAME);
        // The databases folder may not exist before any helper has opened a database, and SQLite
        // cannot create a file in a missing folder.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (withOldTable) {
            db.execSQL("CREATE TABLE tbl_foodpoints (id INTEGER PRIMARY KEY, food TEXT, points DOUBLE, date TEXT)");
            db.execSQL("INSERT INTO tbl_foodpoints VALUES (1, 'Bagel', 7.0, '2014-03-01 08:00 AM')");
            db.execSQL("INSERT INTO tbl_foodpoints VALUES (2, 'Apple', 0.0, '2014-03-02 09:30 AM')");
            // A name twice: the first one is kept and the rest still copied.
            db.execSQL("INSERT INTO tbl_foodpoints VALUES (3, 'Apple', 1.0, '2014-03-03 09:30 AM')");
        }
        // Marks the file as schema version 3, so the helper sees version 3 when it opens the file
        // and upgrades from it.
        db.setVersion(3);
        db.close();
    }

    private File backup() {
        return new File(Environment.getExternalStorageDirectory(), ctx.getString(R.string.databaseBackupFullPath));
    }

    @Test
    public void freshDatabaseWritesAndReadsBothTables() {
        FoodPointDataSource data = open();
        SQLiteDatabase db = new MySQLiteHelper(ctx).getReadableDatabase();
        List<String> expected = new ArrayList<>();
        expected.add(MySQLiteHelper.TABLE_FOODPOINTS_ALL);
        expected.add(MySQLiteHelper.TABLE_FOODPOINTS);
        // A fresh database has both tables, listed in the query's name order.
        assertEquals(expected, tables(db));

        // Names run from Food B (i = 1) to Food Z (i = 25), each scoring i points.
        for (int i = 1; i <= 25; i++) data.createFoodPoint("Food " + (char) ('A' + i), i, "2014-03-01 08:00 AM");
        // A name already in the list replaces its row.
        FoodPoint replaced = data.createFoodPoint("Food B", 99, "2014-03-01 08:00 AM");
        assertEquals(99, replaced.getPoints(), 0);
        // Still 25 rows after the replacement.
        assertEquals(25, data.getCountNamedFoodPoints());
        assertEquals(25, data.getAllNamedFoodPoints("food", "ASC").size());
        // The limited query stops at 20 rows, and Food B, now at 99, heads the points-descending
        // order.
        List<FoodPoint> limited = data.getAllNamedFoodPointsLimited("points", "DESC");
        assertEquals(20, limited.size());
        assertEquals("Food B", limited.get(0).getFood());
        assertEquals("Food Z", data.getAllNamedFoodPoints("food", "DESC").get(0).getFood());

        data.createFoodPointAll("Lunch", 6.5, "2014-03-01 12:15 PM");
        data.createFoodPointAll("Walk", -2.5, "2014-03-01 06:00 PM");
        data.createFoodPointAll("Dinner", 9, "2014-03-02 07:00 PM");
        List<FoodPoint> day = data.getAllFoodPointsForDate("2014-03-01");
        assertEquals(2, day.size());
        assertEquals("Lunch", day.get(0).getFood());
        assertEquals("2014-03-01 12:15 PM", day.get(0).getDate());
        // 6.5 plus -2.5 makes 4.0: a negative row lowers the day's total, and the 2014-03-02 row
        // is not counted.
        assertEquals(4.0, data.getTotalFoodPointsForDate("2014-03-01"), 1e-9);
        // A day with no rows totals 0.
        assertEquals(0.0, data.getTotalFoodPointsForDate("2014-03-03"), 0);

        // day.get(1) is Walk, so removing it leaves Lunch's 6.5.
        data.deleteFoodPointAll(day.get(1));
        assertEquals(6.5, data.getTotalFoodPointsForDate("2014-03-01"), 1e-9);
        data.close();
    }

    @Test
    public void renamingToANameAlreadyInTheListReturnsFalse() {
        FoodPointDataSource data = open();
        FoodPoint bagel = data.createFoodPoint("Bagel", 7, "2014-03-01 08:00 AM");
        data.createFoodPoint("Apple", 0, "2014-03-01 08:00 AM");

        // Renaming to an existing name fails and leaves the row unchanged, so Bagel is still first
        // by points.
        assertFalse(data.updateFoodPoint(bagel, "Apple"));
        assertEquals("Bagel", data.getAllNamedFoodPoints("points", "DESC").get(0).getFood());
        assertTrue(data.updateFoodPoint(bagel, "Muffin"));
        assertEquals("Muffin", data.getAllNamedFoodPoints("points", "DESC").get(0).getFood());
        data.close();
    }

    @Test
    public void openingAVersion3DatabaseBacksItUpAndCopiesTheOldFoods() {
        writeVersion3Database(true);
        FoodPointDataSource data = open();
        List<FoodPoint> foods = data.getAllNamedFoodPoints("food", "ASC");
        // The old table's three rows become two foods: the duplicate Apple collapses into one, and
        // Bagel keeps its 7.0.
        assertEquals(2, foods.size());
        assertEquals("Apple", foods.get(0).getFood());
        assertEquals(7.0, foods.get(1).getPoints(), 0);
        // Old rows go only into the named food list, not into the dated entries.
        assertTrue(data.getAllFoodPointsForDate("2014-03-01").isEmpty());
        data.close();

        // The backup holds the database as version 3 left it.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(backup().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(3, old.getVersion());
        List<String> expected = new ArrayList<>();
        expected.add(MySQLiteHelper.TABLE_FOODPOINTS_OLD);
        // Among tbl_ tables, the backup holds only the old one.
        assertEquals(expected, tables(old));
        old.close();
    }

    @Test
    public void aVersion3DatabaseWithoutTheOldTableUpgradesEmpty() {
        writeVersion3Database(false);
        FoodPointDataSource data = open();
        // With no old table to copy, the upgrade still completes and both tables work.
        assertEquals(0, data.getCountNamedFoodPoints());
        data.createFoodPointAll("Lunch", 6, "2014-03-01 12:15 PM");
        assertEquals(1, data.getAllFoodPointsForDate("2014-03-01").size());
        data.close();
    }

    @Test
    public void exportThenImportRestoresTheDatabase() {
        FoodPointDataSource data = open();
        data.createFoodPoint("Kept", 3, "2014-03-01 08:00 AM");
        data.close();
        assertTrue(FoodPointDataSource.exportDatabaseToSD(ctx));

        data.open();
        data.createFoodPoint("Added later", 4, "2014-03-01 08:00 AM");
        data.close();
        // Version 4 restores the exported copy, so the food added after the export is gone.
        assertTrue(FoodPointDataSource.importDatabaseFromSD(ctx, 4));

        data.open();
        List<FoodPoint> foods = data.getAllNamedFoodPoints("food", "ASC");
        assertEquals(1, foods.size());
        assertEquals("Kept", foods.get(0).getFood());
        data.close();

        // Any other version reads the older backup path, which holds nothing here.
        assertFalse(FoodPointDataSource.importDatabaseFromSD(ctx, 3));
    }

    @Test
    public void calculatePointsMovesWhatPassesTheAllowanceIntoBonusUsed() {
        // With prefPointsReset false, the stored running total decides the bonus.
        settings.edit().putBoolean("prefPointsReset", false).commit();
        put(R.string.preference_points_dailyused, 30f);

        // 30 + 8 gives 38 used, and the 38 - 35 = 3 points past the allowance go to bonus used.
        Utility.calculatePoints(ctx, 8);
        assertEquals(38f, get(R.string.preference_points_dailyused), 0);
        assertEquals(3f, get(R.string.preference_points_bonusused), 0);
        // 40 used now, and both new points are past the allowance: the bonus goes from 3 to 5.
        Utility.calculatePoints(ctx, 2);
        assertEquals(5f, get(R.string.preference_points_bonusused), 0);

        // Weekly users: today's rows decide, not the running total.
        settings.edit().putBoolean("prefPointsReset", true).commit();
        put(R.string.preference_points_bonusused, 0f);
        FoodPointDataSource data = open();
        data.createFoodPointAll("Feast", 20, new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(new Date()));
        data.close();
        // Today's rows total 20, which is under 35, so no bonus is added even though the running
        // total goes from 40 to 60.
        Utility.calculatePoints(ctx, 20);
        assertEquals(0f, get(R.string.preference_points_bonusused), 0);
        assertEquals(60f, get(R.string.preference_points_dailyused), 0);
    }

    @Test
    public void utilityHelpers() {
        // The default sort is food name, ascending.
        assertEquals("Food List Sorted by Food Name (A > Z)", Utility.getSortText(ctx));
        settings.edit().putString(ctx.getString(R.string.appsettings_defaultColumn), "points")
                .putString(ctx.getString(R.string.appsettings_defaultOrder), "DESC")
                .putString(ctx.getString(R.string.appsettings_currentColumn), "food")
                .putString(ctx.getString(R.string.appsettings_currentOrder), "ASC").commit();
        // The text follows the default column and order, not the current ones.
        assertEquals("Food List Sorted by Points (Descending)", Utility.getSortText(ctx));

        // Resetting copies the default sort into the temporary sort.
        Utility.resetDatabaseSort(ctx);
        assertEquals("points", Utility.getTempSortColumn(ctx));
        assertEquals("DESC", Utility.getTempSortOrder(ctx));

        settings.edit().putString(ctx.getString(R.string.appsettings_defaultColumn), "date").commit();
        // A column with no label of its own leaves the text ending after "by ".
        assertEquals("Food List Sorted by ", Utility.getSortText(ctx));

        assertEquals("1.0", Utility.getAppVersionName(ctx));
        // On fresh preferences both first-run flags are true, PointsPlus is on, and the paid, beta
        // and Drive flags are off until set.
        assertTrue(Utility.isFirstRun(ctx));
        assertTrue(Utility.isFirstSettingsRun(ctx));
        assertTrue(Utility.isPointsPlus(ctx));
        assertFalse(Utility.isPRO(ctx));
        assertFalse(Utility.isAdRemoval(ctx));
        assertFalse(Utility.isBetaTester(ctx));
        assertFalse(Utility.isGoogleDriveAuth(ctx));
        Utility.setGoogleDriveAuth(ctx, true);
        assertTrue(Utility.isGoogleDriveAuth(ctx));
    }
}
