/*
 * Static helpers over the app's preferences, plus one points calculation. Most settings live in
 * the default shared preferences and are keyed by string resources, while purchase flags and
 * running point totals sit in separate private files named by preference_iap_key and
 * preference_points_key. calculatePoints adds the given points to the stored daily total, then
 * works out how far today's usage exceeds the allowance. It takes today's usage either from the
 * food data source or from preferences, and records any excess as bonus points used.
 */
package com.fennenor.android.wppcalculator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fennenor.android.wppcalculator.FoodPointDataSource;
import com.fennenor.android.wppcalculator.MySQLiteHelper;
import com.fennenor.android.wppcalculator.R;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class contains generic methods that will be used in other parts of the code base
 */
public class Utility {

    private static Context mContext;
    public static final String TAG = Utility.class.getSimpleName();
    public static final String[] tabToString = {"Calculator", "Tracker", "Daily Points", "Food List"};

    public Utility(Context ctx) {
        mContext = ctx;
    }

    /**
     * Returns true when the flag was never written, so a fresh install reads as a first run until
     * something stores false under this key.
     */
    public static boolean isFirstRun(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getBoolean(ctx.getString(R.string.appsettings_firstlaunch), true);
    }

    public static boolean isFirstSettingsRun(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getBoolean(ctx.getString(R.string.appsettings_firstsettingslaunch), true);
    }

    /**
     * Purchase flags come from the separate preference_iap_key file, not the default preferences,
     * and read as false when absent.
     */
    public static boolean isPRO(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                ctx.getString(R.string.preference_iap_key), Context.MODE_PRIVATE);
        boolean fullPRO = sharedPref.getBoolean(
                ctx.getResources().getString(R.string.preference_iap_fullpro), false);
        return fullPRO;
    }

    public static boolean isAdRemoval(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                ctx.getString(R.string.preference_iap_key), Context.MODE_PRIVATE);
        boolean adRemoval = sharedPref.getBoolean(
                ctx.getResources().getString(R.string.preference_iap_adremoval), false);
        return adRemoval;
    }

    public static void setGoogleDriveAuth(Context ctx, boolean status) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putBoolean(ctx.getString(R.string.appsettings_driveauth), status);
        editor.apply();
    }

    public static boolean isGoogleDriveAuth(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getBoolean(ctx.getString(R.string.appsettings_driveauth), false);
    }

    public static String getAppVersionName(Context ctx) {
        // This fallback text is returned when the package manager cannot find this package name.
        String n = "Version Not Available";
        try {
            PackageInfo v = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            n = v.versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        return n;
    }

    public static boolean getPreferencePointsReset(Context ctx) {
        // The key is a literal rather than a string resource, so any code that writes this setting
        // must use the same literal; it reads as true until set otherwise.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("prefPointsReset", true);
    }

    public static int getDefaultTab(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getInt(ctx.getString(R.string.appsettings_defaulttab), 0);
    }

    public static boolean isBetaTester(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getBoolean(ctx.getString(R.string.appsettings_betatester), false);
    }

    /**
     * The saved default sort falls back to food name ascending; the temp pair below holds the sort
     * currently applied, with the same fallbacks.
     */
    public static String getSortColumn(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getString(ctx.getString(R.string.appsettings_defaultColumn), MySQLiteHelper.KEY_FOOD);
    }

    public static String getSortOrder(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getString(ctx.getString(R.string.appsettings_defaultOrder), "ASC");
    }

    public static String getTempSortColumn(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getString(ctx.getString(R.string.appsettings_currentColumn), MySQLiteHelper.KEY_FOOD);
    }

    public static String getTempSortOrder(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getString(ctx.getString(R.string.appsettings_currentOrder), "ASC");
    }

    /**
     * Copies the saved default column and order into the current-sort keys, so the temporary sort
     * returns to the default.
     */
    public static void resetDatabaseSort(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString(ctx.getString(R.string.appsettings_currentOrder), Utility.getSortOrder(ctx));
        editor.putString(ctx.getString(R.string.appsettings_currentColumn), Utility.getSortColumn(ctx));
        editor.apply();
    }

    public static String getSortText(Context ctx) {
        String returnText = "Food List Sorted by ";

        String column = Utility.getSortColumn(ctx);
        String order = Utility.getSortOrder(ctx);

        // Only the four food/points by ASC/DESC pairs add a description. For example, points with
        // DESC gives "Food List Sorted by Points (Descending)", while any other stored pair leaves
        // just the prefix. The text reflects the default sort, not the temporary one.
        if (column.equals(MySQLiteHelper.KEY_FOOD) && order.equals("ASC"))
            returnText += "Food Name (A > Z)";
        else if (column.equals(MySQLiteHelper.KEY_FOOD) && order.equals("DESC"))
            returnText += "Food Name (Z > A)";
        else if (column.equals(MySQLiteHelper.KEY_POINTS) && order.equals("ASC"))
            returnText += "Points (Ascending)";
        else if (column.equals(MySQLiteHelper.KEY_POINTS) && order.equals("DESC"))
            returnText += "Points (Descending)";

        return returnText;
    }

    public static boolean isPointsPlus(Context ctx) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return defaultPrefs.getBoolean(ctx.getString(R.string.appsettings_pointsPlus), true);
    }

    public static void displayGenericSnackbar(Context ctx, String text, SnackbarType type) {

        Snackbar genericSnackbar = Snackbar.with(ctx) // context
                .text(text) // text to display
                .type(type);

        SnackbarManager.show(genericSnackbar);

    }

    public static void calculatePoints(Context ctx, double points) {

        Log.i(TAG, "Utility called to calculate points.");

        // Get default preferences object
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Get point preferences objects
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                ctx.getString(R.string.preference_points_key), Context.MODE_PRIVATE);

        // Morning Calculation - Preference Retrieval
        double dailyPointsAllowance = appSettings.getFloat(ctx.getResources().getString(R.string.appsettings_dailyallowance), 35);

        // Morning Calculation - Preference Retrieval
        double dailyPointsUsedPref = sharedPref.getFloat(ctx.getResources().getString(R.string.preference_points_dailyused), 0);
        double bonusRemaining = sharedPref.getFloat(ctx.getResources().getString(R.string.preference_points_bonusremaining), 0);

        // Always add these points to daily points used.
        double newPointsUsed = dailyPointsUsedPref + points;

        // Start Calculation
        SharedPreferences.Editor editor = sharedPref.edit();

        // The daily total is written before any branch, so every call raises
        // preference_points_dailyused by points whatever the reset setting; the allowance read
        // above defaults to 35 when never set.
        editor.putFloat(ctx.getResources().getString(R.string.preference_points_dailyused), (float) newPointsUsed);
        // apply updates the in-memory preferences at once and saves to disk later, so the read of
        // the same key in the else branch already sees newPointsUsed.
        editor.apply();

        // The user has the daily points reset option selected, so we should get today's points
        // Else we should rely on the preferences for the point data.
        double bonuscalcDailyUsed;
        // With reset on, today's usage is the data source's total for today's date instead of the
        // running preference total, so the value just written plays no part in the overage here.
        if (Utility.getPreferencePointsReset(ctx)) {

            FoodPointDataSource datasource = new FoodPointDataSource(ctx);
            datasource.open();

            // Get today's date as a string
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date todaysDate = new Date();
            // Formats the current moment as year-month-day with zero-padded fields in the default
            // time zone; this string is the key passed to the total lookup.
            String queryDate = dateFormat.format(todaysDate);

            bonuscalcDailyUsed = datasource.getTotalFoodPointsForDate(queryDate);

            // The source is opened and closed inside this branch, so no connection is kept between
            // calls.
            datasource.close();

        } else {
            bonuscalcDailyUsed = sharedPref.getFloat(ctx.getResources().getString(R.string.preference_points_dailyused), 0);
        }

        // Do our new calculation
        double bonuscalcDailyRemaining = dailyPointsAllowance - bonuscalcDailyUsed;

        // If the user has gone over their points
        // We need to take the points over from bonus points
        if (bonuscalcDailyRemaining < 0) {

            // Worked case with allowance 35, reset off, 30 already used and points 8: used becomes
            // 38 and remaining is -3, so with no bonus used yet the stored value becomes 3. A
            // later call with 5 points makes remaining -8 and adds the whole 5, giving 8.
            double bonusUsed = sharedPref.getFloat(ctx.getResources().getString(R.string.preference_points_bonusused), 0);

            // Zero marks that no bonus has been used yet. The first overage records only the
            // excess over the allowance, while later ones add the full points, since the allowance
            // is already spent.
            if (bonusUsed == 0) {
                bonusUsed = (-1 * bonuscalcDailyRemaining);
            } else {
                bonusUsed = bonusUsed + points;
            }

            // Store the adjusted bonus points used
            SharedPreferences.Editor editorBonus = sharedPref.edit();

            // Nothing is written while usage stays at or under the allowance; for example, 35 used
            // of 35 leaves remaining at 0 and skips this block.
            editorBonus.putFloat(ctx.getResources().getString(R.string.preference_points_bonusused), (float) bonusUsed);
            editorBonus.apply();
        }

    }
    
}
