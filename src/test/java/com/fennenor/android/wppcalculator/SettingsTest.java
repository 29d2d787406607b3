/*
 * Tests for the settings screen, which is opened from MainActivity's options menu. Robolectric
 * only records the settings intent, so openSettings pauses the launcher's controller and builds
 * SettingsActivity from that intent by hand. backToTabs finishes that activity and resumes the
 * launcher so its tabs show the new settings. The fragment in android.R.id.content is either the
 * preference list or the DailyCalculatorFragment reached through preference 2. Each test must call
 * openSettings first, because settingsScreen is set there.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenor.android.wppcalculator.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTestBase {

    /**
     * Null until openSettings runs.
     */
    private SettingsActivity settingsScreen;

    /** Opens the settings from the launcher activity's options menu. */
    private void openSettings() {
        launch();
        // A spare Menu from a PopupMenu lets the activity's own menu-creation code run, so the
        // Settings item's title can be read.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.pager)).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Robolectric records the started intent without launching it, so the next steps build the
        // activity from this intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The launcher is paused while the settings activity is in front, and resumed in
        // backToTabs.
        controller.pause();
        settingsScreen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
    }

    private Fragment shown() {
        return settingsScreen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void clickPreference(int position) {
        // The preference list lives under android.R.id.list. getChildAt(position) equals the
        // adapter position only while the first visible row is 0, which holds for positions 0 to
        // 2.
        ListView list = (ListView) shown().getView().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private View dailyCalculator() {
        // Preference 2 replaces the preference list with the daily points calculator and changes
        // the action bar title.
        clickPreference(2);
        assertTrue(shown() instanceof DailyCalculatorFragment);
        assertEquals("Daily Points Calculator", settingsScreen.getSupportActionBar().getTitle());
        return shown().getView();
    }

    /** Back from the settings finishes them; the tabs come back. */
    private void backToTabs() {
        settingsScreen.onBackPressed();
        idle();
        // Finishing shows that back closed the activity. In the calculator, back instead returns
        // to the preference list (see the last test).
        assertTrue(settingsScreen.isFinishing());
        // The launcher is resumed so that tab views read the changed preferences.
        controller.resume();
        idle();
    }

    @Test
    public void settingsSwitchToClassicAndDailyReset() {
        openSettings();
        // Each click flips one checkbox preference: position 0 is Points Plus and position 1 is
        // the weekly reset. Both read false afterwards.
        clickPreference(0);
        clickPreference(1);
        assertFalse(Utility.isPointsPlus(activity));
        assertFalse(Utility.getPreferencePointsReset(activity));

        backToTabs();
        View calculator = tab(0);
        // With Points Plus off, the calculator tab shows the classic card and hides the Points
        // Plus card.
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.cardviewClassicPoints).getVisibility());
        assertEquals(View.GONE, calculator.findViewById(R.id.cardviewPointsPlus).getVisibility());
    }

    @Test
    public void pointsPlusTarget() {
        openSettings();
        View v = dailyCalculator();
        assertEquals(View.GONE, v.findViewById(R.id.cardViewDailyPointsCalcClassic).getVisibility());
        type(v, R.id.inputDailyCalcAge, "30");
        type(v, R.id.inputDailyCalcWeight, "80");
        type(v, R.id.inputDailyCalcHeight, "1.8");
        click(v.findViewById(R.id.radioButtonMale));
        click(v.findViewById(R.id.buttonDailyPointsCalculate));
        // Age 30, 80 kg, 1.8 m and male give a target of 40.0.
        assertEquals("Points: 40.0", text(v, R.id.textViewDailyCalcPoints));

        // Pounds and inches are converted: 176.37 lbs and 70.87 in are the same person.
        type(v, R.id.inputDailyCalcWeight, "176.37");
        type(v, R.id.inputDailyCalcHeight, "70.87");
        // The unit radios are clicked after typing. The Calculate click reads the fields and
        // radios as they are at that moment.
        click(v.findViewById(R.id.radioButtonLbs));
        click(v.findViewById(R.id.radioButtonInches));
        click(v.findViewById(R.id.buttonDailyPointsCalculate));
        assertEquals("Points: 40.0", text(v, R.id.textViewDailyCalcPoints));
    }

    @Test
    public void classicTarget() {
        // Points Plus is turned off before launch, so the calculator opens with only its classic
        // card.
        settings().edit().putBoolean(context().getString(R.string.appsettings_pointsPlus), false).commit();
        openSettings();
        View v = dailyCalculator();
        assertEquals(View.GONE, v.findViewById(R.id.cardViewDailyPointsCalc).getVisibility());
        type(v, R.id.inputDailyCalcWeightClassic, "180");
        click(v.findViewById(R.id.radioButtonLbsClassic));
        click(v.findViewById(R.id.radioButtonMaleClassic));
        ((Spinner) v.findViewById(R.id.spinnerDailyCalcClassicActivity)).setSelection(1);
        ((Spinner) v.findViewById(R.id.spinnerDailyCalcClassicNursing)).setSelection(0);
        type(v, R.id.inputDailyCalcAgeClassic, "30");
        type(v, R.id.inputDailyCalcHeightClassic, "70");
        click(v.findViewById(R.id.radioButtonInchesClassic));
        click(v.findViewById(R.id.buttonDailyPointsCalculateClassic));
        // 180 lbs, male, age 30 and 70 in, with the two spinners at indexes 1 and 0, give 32.0.
        assertEquals("Points: 32.0", text(v, R.id.textViewDailyCalcPoints));

        // The result is clamped to 18..44.
        type(v, R.id.inputDailyCalcWeightClassic, "400");
        ((Spinner) v.findViewById(R.id.spinnerDailyCalcClassicNursing)).setSelection(2);
        // Weight 400 and nursing index 2 raise the result to the cap, so 44.0 is shown.
        click(v.findViewById(R.id.buttonDailyPointsCalculateClassic));
        assertEquals("Points: 44.0", text(v, R.id.textViewDailyCalcPoints));
    }

    @Test
    public void setPointsStoresTheAllowanceAndTheTrackerShowsIt() {
        openSettings();
        View v = dailyCalculator();
        type(v, R.id.inputDailyCalcPoints, "40");
        // Typed points update the label at once, with no button press, and are shown without a
        // decimal ("40", not "40.0").
        assertEquals("Points: 40", text(v, R.id.textViewDailyCalcPoints));
        // Text that is not a number yet keeps the last value.
        type(v, R.id.inputDailyCalcPoints, ".");
        assertEquals("Points: 40", text(v, R.id.textViewDailyCalcPoints));
        // Set Points stores the allowance and returns to the preference list with the "Settings"
        // title.
        click(v.findViewById(R.id.buttonDailyPointsCalcSetPoints));

        assertEquals(40f, settings().getFloat(context().getString(R.string.appsettings_dailyallowance), 0), 0);
        assertTrue(shown() instanceof PreferenceFragment);
        assertEquals("Settings", settingsScreen.getSupportActionBar().getTitle());
        backToTabs();
        View tracker = tab(1);
        // Nothing is used yet, so remaining = 40 - 0 = 40.0.
        assertEquals("40.0", text(tracker, R.id.textViewPointsAllowed));
        assertEquals("40.0", text(tracker, R.id.textViewPointsRemaining));
    }

    @Test
    public void emptyAgeIsInvalidAndResetDisablesSetPoints() {
        openSettings();
        View v = dailyCalculator();
        type(v, R.id.inputDailyCalcWeight, "80");
        type(v, R.id.inputDailyCalcHeight, "1.8");
        click(v.findViewById(R.id.buttonDailyPointsCalculate));
        // Empty age puts an error on the age field and the result stays 0.0.
        assertEquals("Invalid Value!", ((TextView) v.findViewById(R.id.inputDailyCalcAge)).getError().toString());
        assertEquals("Points: 0.0", text(v, R.id.textViewDailyCalcPoints));

        click(v.findViewById(R.id.buttonDailyPointsReset));
        assertEquals("", text(v, R.id.inputDailyCalcWeight));
        // Reset clears the fields and disables Set Points until a new result exists.
        assertFalse(v.findViewById(R.id.buttonDailyPointsCalcSetPoints).isEnabled());

        // Back leaves the calculator for the settings.
        settingsScreen.onBackPressed();
        idle();
        assertTrue(shown() instanceof PreferenceFragment);
        // Unlike backToTabs, back from the calculator keeps the settings activity open.
        assertFalse(settingsScreen.isFinishing());
    }
}
