/*
 * Robolectric tests for the Food List tab. Each test seeds foods into the database with saveFoods
 * before launch(), then drives the tab through its options menu, dialogs and row icons. The checks
 * cover both the RecyclerView rows and what is stored, which is read back through namedFoods() and
 * todaysEntries(). Rows are read with name(), which needs the row to be laid out, so the tests
 * read only rows near the top or scroll to a row first.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennenor.android.wppcalculator.utils.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FoodListTest extends AppTestBase {

    /**
     * Names are zero-padded ("Food 01" to "Food 25") so that text order matches number order;
     * without the padding "Food 10" would sort before "Food 2". Points are i % 7, so Food 03 is
     * worth 3 and Food 07 is worth 0. Every row gets the same fixed past date.
     */
    private static void saveFoods(int count) {
        FoodPointDataSource data = new FoodPointDataSource(context());
        // The source is opened before any createFoodPoint call and closed once all rows are
        // written.
        data.open();
        for (int i = 1; i <= count; i++) {
            data.createFoodPoint(String.format("Food %02d", i), i % 7, "2001-01-01 08:00 AM");
        }
        data.close();
    }

    private RecyclerView foodList() {
        // Index 3 is the fourth page of the pager, titled "Food List" in StartTest.
        return (RecyclerView) tab(3).findViewById(R.id.recylerViewFoodList);
    }

    private static String name(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that has no laid-out holder,
        // so callers pass only rows already on screen.
        return text(list.findViewHolderForAdapterPosition(position).itemView, R.id.foodNameFoodList);
    }

    @Test
    public void listIsLimitedTo20AndThe20thRowShowsTheLimitedCard() {
        saveFoods(25);
        launch();
        RecyclerView list = foodList();
        // 25 foods are stored but the adapter reports 20 items, because the app is not PRO
        // (checked below).
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Food 01", name(list, 0));

        // Row 19 is not laid out until the list scrolls and the looper runs. Without these two
        // steps the holder lookup gives null.
        list.scrollToPosition(19);
        idle();
        View last = list.findViewHolderForAdapterPosition(19).itemView;
        // In the 20th row, the limited card takes the place of the normal food layout.
        assertEquals(View.VISIBLE, last.findViewById(R.id.recyclerFoodListLimited).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.recyclerFoodListLayout).getVisibility());
        assertEquals(false, Utility.isPRO(activity));
    }

    @Test
    public void sortChoiceResortsAndHoldsWhenTheListIsMadeAgain() {
        saveFoods(3);
        launch();
        // The returned list is not used. The call is made for tab(3)'s switch to the Food List
        // page before its menu item is clicked.
        foodList();
        shadowOf(activity).clickMenuItem(R.id.foodlist_sort);
        // Item 1 gives descending order: with three foods, Food 03 moves to the top and "DESC" is
        // stored as the temporary sort order.
        shadowOf(dialog()).clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Food 03", name(foodList(), 0));
        assertEquals("DESC", Utility.getTempSortOrder(activity));

        // Two tabs away and back makes the list's view again.
        tab(1);
        assertEquals("Food 03", name(foodList(), 0));

        // Do It! with nothing chosen, or Nevermind, leaves the order alone.
        shadowOf(activity).clickMenuItem(R.id.foodlist_sort);
        // Do It! is pressed here without an item being clicked.
        press(AlertDialog.BUTTON_POSITIVE);
        shadowOf(activity).clickMenuItem(R.id.foodlist_sort);
        // Item 0 is clicked, but Nevermind follows, so the order stays descending.
        shadowOf(dialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Food 03", name(foodList(), 0));
    }

    @Test
    public void manualAddStoresPointsThatDontParseAsZero() {
        launch();
        foodList();
        shadowOf(activity).clickMenuItem(R.id.foodlist_add);
        ((TextView) dialog().findViewById(R.id.editTextFoodListFoodName)).setText(" Tea ");
        ((TextView) dialog().findViewById(R.id.editTextFoodListPoints)).setText("lots");
        press(AlertDialog.BUTTON_POSITIVE);

        List<FoodPoint> foods = namedFoods();
        // The name " Tea " is stored trimmed, and the points text "lots" is stored as 0.0. The
        // Tracker's manual entry rejects the same text (see TrackerTest).
        assertEquals("Tea", foods.get(0).getFood());
        assertEquals(0.0, foods.get(0).getPoints(), 0);
        assertEquals("Tea", name(foodList(), 0));
    }

    @Test
    public void addToDailyTracksTheFood() {
        saveFoods(3);
        launch();
        // Position 2 holds Food 03, which is worth 3 % 7 = 3 points.
        click(foodList().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageAddFoodList));

        assertEquals("Food 03 worth (3.0) points has been added to the daily tracker!", ShadowToast.getTextOfLatestToast());
        assertEquals("Food 03", todaysEntries().get(0).getFood());
        // The daily-used preference goes from 0 to 3.
        assertEquals(3f, pointsPref(R.string.preference_points_dailyused), 0);
        // The Tracker tab shows the same 3 points as used.
        assertEquals("3.0", text(tab(1), R.id.textViewPointsUsed));
    }

    @Test
    public void renameRefusesADuplicateAndDeleteRemovesTheRow() {
        saveFoods(3);
        launch();
        RecyclerView list = foodList();
        // One row view is kept for rename, rename and delete, so the test assumes position 0 stays
        // bound to this holder throughout.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.recyclerFoodListLayout).performLongClick();

        click(row.findViewById(R.id.imageEditFoodList));
        ((TextView) dialog().findViewById(R.id.inputFoodName)).setText("Food 02");
        press(AlertDialog.BUTTON_POSITIVE);
        // Renaming to a name that is already stored shows a snackbar and leaves the row unchanged.
        assertTrue(snackbar("Food 02 already exists in the database!"));
        assertEquals("Food 01", name(list, 0));

        click(row.findViewById(R.id.imageEditFoodList));
        ((TextView) dialog().findViewById(R.id.inputFoodName)).setText("Bagel");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bagel", name(list, 0));
        // "Bagel" sorts ahead of "Food 02", so it stays first both on screen and in the stored
        // list.
        assertEquals("Bagel", namedFoods().get(0).getFood());

        click(row.findViewById(R.id.imageDeleteFoodList));
        // The looper must run before the removal reaches the adapter count (3 foods become 2).
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, namedFoods().size());
    }
}
