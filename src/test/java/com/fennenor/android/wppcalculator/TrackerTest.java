/*
 * Tests for the Tracker tab (pager index 1). They cover the allowed, used, remaining and bonus
 * totals, manual food and activity entries with snackbar undo, the reset dialog in weekly and
 * daily modes, the activity info dialog and the daily points card. tracker() launches and returns
 * the tab, addManual types a name and points and presses Add, and reset picks the mode and
 * confirms the reset dialog. With no entries, the totals start at an allowance of 35 and a bonus
 * of 49 in Points Plus mode.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TrackerTest extends AppTestBase {

    private View tracker() {
        launch();
        return tab(1);
    }

    private void addManual(View v, String name, String points) {
        type(v, R.id.editTextManualFoodName, name);
        type(v, R.id.editTextManualPoints, points);
        click(v.findViewById(R.id.buttonAddManual));
    }

    /**
     * weekly is stored under "prefPointsReset" before the dialog opens: true is weekly mode and
     * false is daily mode. Item 0 is never clicked, so it is confirmed as the dialog's initial
     * choice.
     */
    private void reset(boolean weekly, int item) {
        settings().edit().putBoolean("prefPointsReset", weekly).commit();
        shadowOf(activity).clickMenuItem(R.id.tracker_reset);
        if (item > 0) shadowOf(dialog()).clickOnItem(item);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void totalsShowRemainingInBoldRedBelowZero() {
        View v = tracker();
        // Defaults with nothing tracked: 35 allowed and a bonus of 49.
        assertEquals("35.0", text(v, R.id.textViewPointsAllowed));
        assertEquals("49.0", text(v, R.id.textViewBonusPoints));

        // Weekly mode reads today's used points from the database.
        FoodPointDataSource data = new FoodPointDataSource(activity);
        data.open();
        data.createFoodPointAll("Cake", 40, today());
        // Dated in the past, so it is left out of today's total. Used is 40, not 49.
        data.createFoodPointAll("Old cake", 9, "2001-01-01 08:00 AM");
        data.close();
        // A settings change refreshes the totals.
        settings().edit().putFloat(context().getString(R.string.appsettings_dailyallowance), 30f).commit();

        TextView remaining = (TextView) v.findViewById(R.id.textViewPointsRemaining);
        assertEquals("30.0", text(v, R.id.textViewPointsAllowed));
        assertEquals("40.0", text(v, R.id.textViewPointsUsed));
        // 30 allowed - 40 used = -10.0. A negative value is drawn bold and pure red.
        assertEquals("-10.0", remaining.getText().toString());
        assertEquals(Color.rgb(255, 0, 0), remaining.getCurrentTextColor());
        assertEquals(Typeface.BOLD, remaining.getTypeface().getStyle());
    }

    @Test
    public void dailyModeReadsTheUsedTotalFromThePointsPreferences() {
        // Daily mode is set before launch.
        settings().edit().putBoolean("prefPointsReset", false).commit();
        View v = tracker();
        points().edit().putFloat(context().getString(R.string.preference_points_dailyused), 12f).commit();
        assertEquals("12.0", text(v, R.id.textViewPointsUsed));
        // Used is read from the points preferences: 35 - 12 = 23.0 remaining.
        assertEquals("23.0", text(v, R.id.textViewPointsRemaining));
    }

    @Test
    public void manualEntryAndUndo() {
        View v = tracker();
        addManual(v, "", "5");
        assertEquals("5.0", text(v, R.id.textViewPointsUsed));
        // An empty name is stored as "N/A". The points field is cleared after a successful add.
        assertEquals("N/A", todaysEntries().get(0).getFood());
        assertEquals("", text(v, R.id.editTextManualPoints));
        assertTrue(snackbar("N/A (5.0 points) added to your tracker"));

        // The snackbar's undo action is found from the window's decor view, not from the tab view.
        click(activity.getWindow().getDecorView().findViewById(com.nispok.snackbar.R.id.sb__action));
        assertEquals("0.0", text(v, R.id.textViewPointsUsed));
        assertEquals(0f, pointsPref(R.string.preference_points_dailyused), 0);
        assertTrue(todaysEntries().isEmpty());
        // Undo removes today's entry and resets the daily-used preference to 0.
        assertTrue(namedFoods().isEmpty());
    }

    @Test
    public void undoBackWithinTheAllowanceGivesTheBonusBack() {
        FoodPointDataSource data = new FoodPointDataSource(context());
        data.open();
        data.createFoodPointAll("Lunch", 30, today());
        data.close();
        View v = tracker();
        addManual(v, "Feast", "8");
        // 30 + 8 = 38 used is 3 over the 35 allowance, so the bonus falls from 49 to 46.
        assertEquals("46.0", text(v, R.id.textViewBonusPoints));

        click(activity.getWindow().getDecorView().findViewById(com.nispok.snackbar.R.id.sb__action));
        assertEquals("30.0", text(v, R.id.textViewPointsUsed));
        // Undo takes the used total back to 30, within the allowance, so the 3 bonus points
        // return.
        assertEquals("49.0", text(v, R.id.textViewBonusPoints));
    }

    @Test
    public void manualEntryNeedsANumber() {
        View v = tracker();
        addManual(v, "Tea", "lots");
        // Unlike the Food List dialog, which stores unparseable points as 0, the tracker rejects
        // them with an error and stores nothing.
        assertEquals("Invalid!", ((TextView) v.findViewById(R.id.editTextManualPoints)).getError().toString());
        assertTrue(todaysEntries().isEmpty());
    }

    @Test
    public void activityIsStoredAsNegativePoints() {
        View v = tracker();
        type(v, R.id.editTextActivityWeight, "180");
        type(v, R.id.editTextActivityDuration, "30");
        click(v.findViewById(R.id.radioButtonMedium));
        click(v.findViewById(R.id.buttonAddActivity));

        FoodPoint entry = todaysEntries().get(0);
        assertEquals("Medium Activity (30 minutes)", entry.getFood());
        // 180 lbs for 30 minutes at medium gives -2.538, stored negative so it lowers the used
        // total. The label rounds it to -2.5 and the snackbar shows 2.5.
        assertEquals(-2.538, entry.getPoints(), 1e-9);
        assertEquals("-2.5", text(v, R.id.textViewPointsUsed));
        assertTrue(snackbar("Congrats! Your activity worth 2.5 points has been added to your tracker!"));
        // Activities go only into today's entries, never into the named food list.
        assertTrue(namedFoods().isEmpty());
    }

    @Test
    public void weeklyResetRestoresTheFullBonus() {
        View v = tracker();
        addManual(v, "Feast", "40");
        // 40 used is 5 over the 35 allowance: 49 - 5 = 44.
        assertEquals("44.0", text(v, R.id.textViewBonusPoints));

        reset(true, 0);
        assertEquals("Reset Bonus/Weekly Points", ShadowToast.getTextOfLatestToast());
        assertEquals("49.0", text(v, R.id.textViewBonusPoints));
        // A weekly reset restores the bonus to 49 but keeps the 40 used, since today's entry is
        // still stored.
        assertEquals("40.0", text(v, R.id.textViewPointsUsed));
    }

    @Test
    public void classicBonusResetsTo35() {
        settings().edit().putBoolean(context().getString(R.string.appsettings_pointsPlus), false).commit();
        View v = tracker();
        addManual(v, "Feast", "40");
        reset(true, 0);
        // In classic mode the bonus resets to 35, not 49.
        assertEquals("35.0", text(v, R.id.textViewBonusPoints));
    }

    @Test
    public void dailyUsersResetDailyPointsOrBonus() {
        settings().edit().putBoolean("prefPointsReset", false).commit();
        View v = tracker();
        addManual(v, "Feast", "40");
        assertEquals("44.0", text(v, R.id.textViewBonusPoints));

        // Nevermind does nothing.
        shadowOf(activity).clickMenuItem(R.id.tracker_reset);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Nevermind leaves the 40 used in place.
        assertEquals("40.0", text(v, R.id.textViewPointsUsed));

        // The daily reset folds the bonus spent into the remaining bonus.
        reset(false, 0);
        assertEquals("0.0", text(v, R.id.textViewPointsUsed));
        // Daily reset item 0 clears used to 0 and leaves the bonus at 44, so the 5 points spent
        // stay spent.
        assertEquals("44.0", text(v, R.id.textViewBonusPoints));

        addManual(v, "Feast", "40");
        // Another 40 is 5 over again: 44 - 5 = 39.
        assertEquals("39.0", text(v, R.id.textViewBonusPoints));
        reset(false, 1);
        assertEquals("49.0", text(v, R.id.textViewBonusPoints));
        // Item 1 restores the bonus to 49 and leaves used untouched.
        assertEquals("40.0", text(v, R.id.textViewPointsUsed));
    }

    @Test
    public void activityInfoDialog() {
        View v = tracker();
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.cardtoolbarActivityPoints);
        // The toolbar's menu action is run directly. The looper is idled so the dialog is showing
        // before it is read.
        toolbar.getMenu().performIdentifierAction(R.id.activity_info, 0);
        idle();
        ShadowAlertDialog info = shadowOf(dialog());
        assertEquals("Activity Points", info.getTitle().toString());
        assertTrue(info.getMessage().toString().startsWith("Weight: Your current weight in pounds."));
    }

    @Test
    public void dailyPointsCardSlidesInAndOut() {
        View v = tracker();
        View card = v.findViewById(R.id.cardviewDailyPoints);
        assertEquals(View.GONE, card.getVisibility());

        // The fragment method is called directly to show the card.
        fragment(TrackerFragment.class).displayDailyPointsCalculator();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Daily Points Allowance", ((Toolbar) v.findViewById(R.id.card_toolbar_dailypoints)).getTitle());

        // Moving the main looper's clock forward 6 seconds runs the delayed hide, so the card
        // hides within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, card.getVisibility());
    }
}
