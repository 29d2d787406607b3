/*
 * Base for the Robolectric tests that drive MainActivity. launch builds the activity, and the
 * helpers switch pager tabs, find fragments, type, click and read views, and work the latest
 * AlertDialog. After each step that posts work, idle runs the main looper so the UI settles before
 * any assertion. Other helpers read the points preferences, or query today's entries and the named
 * food list straight from FoodPointDataSource, opening and closing the data source each time.
 */
package com.fennenor.android.wppcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Drives the app through its launcher activity, as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launch() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views and pager are attached.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    protected static SharedPreferences points() {
        return context().getSharedPreferences(context().getString(R.string.preference_points_key), Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so a value never written looks the same as one stored as 0.
     */
    protected static float pointsPref(int key) {
        return points().getFloat(context().getString(key), 0f);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves to a tab and returns the view of the fragment it shows. */
    protected View tab(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // No smooth scroll, so the page changes at once; idle then lets the pager's fragment
        // transactions run.
        pager.setCurrentItem(position, false);
        idle();
        // Same order as the switch in MainActivity's getItem; the two have to stay in step.
        List<Class<? extends Fragment>> tabs = Arrays.asList(CalculatorFragment.class, TrackerFragment.class,
                DailyPointsFragment.class, FoodListFragment.class);
        return fragment(tabs.get(position)).getView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first attached fragment of that type, and fails when the pager has not
        // created one yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * setText changes the text without key or editor events, so the tests send Done or Enter
     * separately through onEditorAction and dispatchKeyEvent.
     */
    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** True when a visible view under root shows exactly this text (snackbars live in the decor). */
    protected static boolean shows(View root, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops there.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected boolean snackbar(String text) {
        // Idles first so that a snackbar posted by the last action is attached to the decor view
        // before the search.
        idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static String today() {
        // Same pattern as the stored dates, e.g. 2014-03-01 12:15 PM; the first ten characters
        // give the day used in queries.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(new Date());
    }

    protected static List<FoodPoint> todaysEntries() {
        FoodPointDataSource data = new FoodPointDataSource(context());
        data.open();
        List<FoodPoint> entries = data.getAllFoodPointsForDate(today().substring(0, 10));
        data.close();
        return entries;
    }

    protected static List<FoodPoint> namedFoods() {
        FoodPointDataSource data = new FoodPointDataSource(context());
        data.open();
        // Sorted by name, ascending, so index 0 is the alphabetically first food.
        List<FoodPoint> foods = data.getAllNamedFoodPoints("food", "ASC");
        data.close();
        return foods;
    }
}
