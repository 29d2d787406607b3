/*
 * Tests the Daily Points tab. Entries are added through the tracker tab's manual or activity form,
 * then the list on tab 2 is checked for today's rows, renaming through the edit dialog, deleting,
 * and how activity points are shown. Switching tabs through tab() makes the pager call
 * setUserVisibleHint, which reloads the list.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class DailyPointsTest extends AppTestBase {

    private RecyclerView dailyList() {
        return (RecyclerView) tab(2).findViewById(R.id.recyclerViewDailyPoints);
    }

    private void addManual(String name, String points) {
        View tracker = tab(1);
        type(tracker, R.id.editTextManualFoodName, name);
        type(tracker, R.id.editTextManualPoints, points);
        click(tracker.findViewById(R.id.buttonAddManual));
    }

    @Test
    public void todaysEntriesCanBeRenamedAndDeleted() {
        FoodPointDataSource data = new FoodPointDataSource(context());
        data.open();
        // Dated 2001, so the today-only list has to leave it out and show 2 rows, not 3.
        data.createFoodPointAll("Yesterday's pie", 6, "2001-01-01 08:00 PM");
        data.close();
        launch();
        // Creates the Daily Points fragment before the adds, so the later rows can appear only
        // through the refresh that runs when the tab is shown again.
        dailyList();
        // Entries added while the Daily Points tab already exists show when it is shown again.
        addManual("Apple", "3");
        addManual("Pear", "2");
        RecyclerView list = dailyList();
        assertEquals(2, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        assertEquals("Apple", text(row, R.id.firstLine));
        assertEquals("3.0", text(row, R.id.firstLinePoints));
        // A long press on a row reveals its edit and delete icons.
        row.findViewById(R.id.recyclerDailyLayout).performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.recyclerDailyEdit).getVisibility());

        click(row.findViewById(R.id.imageEdit));
        ((TextView) dialog().findViewById(R.id.inputFoodName)).setText("Green apple");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Green apple", text(row, R.id.firstLine));
        assertEquals("Green apple", todaysEntries().get(0).getFood());
        assertTrue(snackbar("Apple has been updated to Green apple!"));
        assertEquals(View.GONE, row.findViewById(R.id.recyclerDailyEdit).getVisibility());
        // A second edit starts from the new name.
        row.findViewById(R.id.recyclerDailyLayout).performLongClick();
        click(row.findViewById(R.id.imageEdit));
        assertEquals("Green apple", ((TextView) dialog().findViewById(R.id.inputFoodName)).getText().toString());
        press(AlertDialog.BUTTON_NEGATIVE);

        // Used points are 3 for Apple plus 2 for Pear.
        assertEquals(5f, pointsPref(R.string.preference_points_dailyused), 0);
        View pear = list.getChildAt(1);
        pear.findViewById(R.id.recyclerDailyLayout).performLongClick();
        // Deleting Pear removes both the row and its database entry and takes its 2 points off the
        // used total, leaving 3.
        click(pear.findViewById(R.id.imageDelete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, todaysEntries().size());
        assertEquals(3f, pointsPref(R.string.preference_points_dailyused), 0);
        assertEquals("3.0", text(tab(1), R.id.textViewPointsUsed));
    }

    @Test
    public void activityEntriesShowAsPositivePointsInTheAccentColour() {
        launch();
        View tracker = tab(1);
        type(tracker, R.id.editTextActivityWeight, "100");
        type(tracker, R.id.editTextActivityDuration, "30");
        // Weight 100 and 30 minutes at high intensity are expected to show as 3.5, with no minus
        // sign.
        click(tracker.findViewById(R.id.radioButtonHigh));
        click(tracker.findViewById(R.id.buttonAddActivity));

        TextView points = (TextView) dailyList().getChildAt(0).findViewById(R.id.firstLinePoints);
        assertEquals("3.5", points.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.accent), points.getCurrentTextColor());
    }
}
