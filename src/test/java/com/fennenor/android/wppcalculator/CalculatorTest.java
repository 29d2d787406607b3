/*
 * Exercises the calculator tab: PointsPlus and classic calculations, input checks, the reset
 * button, and the ways a result reaches the day's entries, the food list and the points
 * preferences. Each test launches MainActivity, switches to tab 0, types into the fields, then
 * clicks or sends editor actions. It checks the view texts and what FoodPointDataSource and the
 * preferences hold afterwards. The inputs from enterPointsPlus score 4.0 points per serving, so
 * the expected totals scale with servings.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CalculatorTest extends AppTestBase {

    private View calculator() {
        launch();
        return tab(0);
    }

    /**
     * Fat 5, carbs 20, fiber 2 and protein 10 score 4.0 per serving in these tests, and servings
     * multiplies that.
     */
    private void enterPointsPlus(View v, String servings) {
        type(v, R.id.editTextFat, "5");
        type(v, R.id.editTextCarbs, "20");
        type(v, R.id.editTextFiber, "2");
        type(v, R.id.editTextProtein, "10");
        type(v, R.id.editTextServings, servings);
    }

    @Test
    public void pointsPlusCalculation() {
        View v = calculator();
        enterPointsPlus(v, "2");
        click(v.findViewById(R.id.buttonCalculate));

        // Two servings at 4.0 give 8.0, and having a result enables the add-to-tracker button.
        assertEquals("Points: 8.0", text(v, R.id.textViewPoints));
        assertTrue(v.findViewById(R.id.buttonAddToTracker).isEnabled());
    }

    @Test
    public void badFieldsAreMarkedAndEmptyServingsCountsAsOne() {
        View v = calculator();
        enterPointsPlus(v, "");
        type(v, R.id.editTextFat, "");
        type(v, R.id.editTextProtein, "abc");
        click(v.findViewById(R.id.buttonCalculate));

        // Empty and non-numeric fields are both marked, a valid field between them is not, and the
        // result stays at 0.0.
        assertEquals("Invalid Value!", ((TextView) v.findViewById(R.id.editTextFat)).getError().toString());
        assertEquals("Invalid Value!", ((TextView) v.findViewById(R.id.editTextProtein)).getError().toString());
        assertNull(((TextView) v.findViewById(R.id.editTextCarbs)).getError());
        assertEquals("Points: 0.0", text(v, R.id.textViewPoints));

        type(v, R.id.editTextFat, "5");
        type(v, R.id.editTextProtein, "10");
        // A lone decimal point is no number, so servings is rejected like any other field.
        type(v, R.id.editTextServings, ".");
        click(v.findViewById(R.id.buttonCalculate));
        assertEquals("Invalid Value!", ((TextView) v.findViewById(R.id.editTextServings)).getError().toString());
        assertEquals("Points: 0.0", text(v, R.id.textViewPoints));

        // Done on the servings field calculates too.
        type(v, R.id.editTextServings, "");
        ((TextView) v.findViewById(R.id.editTextServings)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Empty servings counts as one, giving 4.0, and the field is filled in with 1.
        assertEquals("Points: 4.0", text(v, R.id.textViewPoints));
        assertEquals("1", text(v, R.id.editTextServings));
    }

    @Test
    public void pointsPlusNeverGoesBelowZero() {
        View v = calculator();
        // Fiber alone pulls the score down, and the result is held at 0.0.
        type(v, R.id.editTextFat, "0");
        type(v, R.id.editTextCarbs, "0");
        type(v, R.id.editTextFiber, "30");
        type(v, R.id.editTextProtein, "0");
        click(v.findViewById(R.id.buttonCalculate));
        assertEquals("Points: 0.0", text(v, R.id.textViewPoints));
    }

    @Test
    public void classicCardAndCalculationWhenPointsPlusIsOff() {
        // commit() writes before the activity starts, so the calculator sees PointsPlus as off
        // when it builds its view.
        settings().edit().putBoolean(context().getString(R.string.appsettings_pointsPlus), false).commit();
        View v = calculator();
        // With PointsPlus off, only the classic card is shown.
        assertEquals(View.GONE, v.findViewById(R.id.cardviewPointsPlus).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.cardviewClassicPoints).getVisibility());

        // Fiber counts for at most 4 g: 200/50 + 10/12 - 4/5 = 4.03.
        type(v, R.id.editTextClassicCalories, "200");
        type(v, R.id.editTextClassicFat, "10");
        type(v, R.id.editTextClassicFiber, "9");
        type(v, R.id.editTextClassicServings, "2");
        click(v.findViewById(R.id.buttonClassicCalculate));
        // Two servings of 4.03 points show as 8.0.
        assertEquals("Points: 8.0", text(v, R.id.textViewPoints));

        type(v, R.id.editTextClassicServings, ".");
        click(v.findViewById(R.id.buttonClassicCalculate));
        assertEquals("Invalid Value!", ((TextView) v.findViewById(R.id.editTextClassicServings)).getError().toString());
    }

    @Test
    public void resetClearsBothCards() {
        View v = calculator();
        enterPointsPlus(v, "2");
        type(v, R.id.editTextClassicCalories, "200");
        click(v.findViewById(R.id.buttonCalculate));
        type(v, R.id.editTextFoodName, "Toast");

        // The classic card's reset also clears the PointsPlus fields, the food name and the
        // result, and it disables both add buttons.
        click(v.findViewById(R.id.buttonClassicReset));
        assertEquals("", text(v, R.id.editTextFat));
        assertEquals("", text(v, R.id.editTextClassicCalories));
        assertEquals("", text(v, R.id.editTextFoodName));
        assertEquals("Points: 0.0", text(v, R.id.textViewPoints));
        assertFalse(v.findViewById(R.id.buttonAddToTracker).isEnabled());
        assertFalse(v.findViewById(R.id.buttonAddToFoodList).isEnabled());
    }

    @Test
    public void addToTrackerWritesEntryAndFoodAndRaisesTrackerTotals() {
        View v = calculator();
        enterPointsPlus(v, "2");
        click(v.findViewById(R.id.buttonCalculate));
        type(v, R.id.editTextFoodName, "Toast");
        click(v.findViewById(R.id.buttonAddToTracker));

        List<FoodPoint> entries = todaysEntries();
        assertEquals(1, entries.size());
        assertEquals("Toast", entries.get(0).getFood());
        assertEquals(8.0, entries.get(0).getPoints(), 0);
        assertEquals("Toast", namedFoods().get(0).getFood());
        assertEquals(8f, pointsPref(R.string.preference_points_dailyused), 0);
        // The two preferences add up to 35: 8 used leaves 27 remaining, so these expectations
        // assume a 35-point daily allowance on a fresh install.
        assertEquals(27f, pointsPref(R.string.preference_points_dailyremaining), 0);
        assertTrue(snackbar("Toast (8.0 points) has been added!"));
        // After adding, the result is back to 0.0.
        assertEquals("Points: 0.0", text(v, R.id.textViewPoints));

        // The tracker tab shows the updated totals once it is switched to.
        View tracker = tab(1);
        assertEquals("8.0", text(tracker, R.id.textViewPointsUsed));
        assertEquals("27.0", text(tracker, R.id.textViewPointsRemaining));
    }

    @Test
    public void unnamedEntryGoesOnlyToTrackerAsNA() {
        View v = calculator();
        enterPointsPlus(v, "1");
        click(v.findViewById(R.id.buttonCalculate));
        // Done on the empty food name adds to the tracker.
        ((TextView) v.findViewById(R.id.editTextFoodName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();

        // Without a name the entry is stored as N/A, and nothing goes into the named food list.
        assertEquals("N/A", todaysEntries().get(0).getFood());
        assertTrue(namedFoods().isEmpty());
    }

    @Test
    public void enterOnTheFoodNameAddsOnlyANewCalculationAndOnlyOnce() {
        View v = calculator();
        TextView name = (TextView) v.findViewById(R.id.editTextFoodName);
        // Done before any calculation adds no entry.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(todaysEntries().isEmpty());

        enterPointsPlus(v, "1");
        click(v.findViewById(R.id.buttonCalculate));
        // Enter is pressed twice (down, up, then down again), and the result is still one entry
        // and 4 points used for one serving.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(1, todaysEntries().size());
        assertEquals(4f, pointsPref(R.string.preference_points_dailyused), 0);
    }

    @Test
    public void addToFoodListOnlyWhileANameIsTyped() {
        View v = calculator();
        View add = v.findViewById(R.id.buttonAddToFoodList);
        // Disabled until there is both a result and a typed name.
        assertFalse(add.isEnabled());
        enterPointsPlus(v, "1");
        click(v.findViewById(R.id.buttonCalculate));
        type(v, R.id.editTextFoodName, "Soup");
        assertTrue(add.isEnabled());
        click(add);

        assertEquals("Soup", namedFoods().get(0).getFood());
        assertEquals(4.0, namedFoods().get(0).getPoints(), 0);
        // This button saves only to the food list: no tracker entry is made and no points are
        // used.
        assertTrue(todaysEntries().isEmpty());
        assertEquals(0f, pointsPref(R.string.preference_points_dailyused), 0);
        // After saving, the button stays off until a new name is typed.
        assertFalse(add.isEnabled());

        // After the reset the screen shows 0 points, and that is what a new name stores.
        type(v, R.id.editTextFoodName, "Salt");
        click(add);
        assertEquals("Salt", namedFoods().get(0).getFood());
        assertEquals(0.0, namedFoods().get(0).getPoints(), 0);
    }

    @Test
    public void earlierCardCopyBindsResetAndAddToTrackerToTheirOwnButtons() {
        launch();
        // The card fragment is attached over the content area rather than inside the pager, and
        // executePendingTransactions builds its view before the clicks; each button's own toast
        // shows which handler ran.
        WeightTrackerFragment card = WeightTrackerFragment.newInstance(0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        click(card.getView().findViewById(R.id.buttonReset));
        assertEquals("Reset Button Pushed!", ShadowToast.getTextOfLatestToast());
        click(card.getView().findViewById(R.id.buttonAddToTracker));
        assertEquals("Add to Tracker Button Pushed!", ShadowToast.getTextOfLatestToast());
    }
}
