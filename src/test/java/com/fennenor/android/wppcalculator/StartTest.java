/*
 * Covers a first launch from start to finish. MainActivity shows four pager tabs and records an
 * intent for TutorialActivity. The test builds that tutorial from the intent and steps through its
 * five pages, then presses Done, which clears the first-run flag. A second MainActivity, started
 * after default tab 3 is set, starts nothing and opens on the Food List page.
 */
package com.fennenor.android.wppcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fennenor.android.wppcalculator.utils.TutorialFragment;
import com.fennenor.android.wppcalculator.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsTheTutorialThenLaterLaunchesOpenTheTabs() {
        launch();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) titles.add(tabs.getPageTitle(i));
        assertEquals(Arrays.<CharSequence>asList("Calculator", "Tracker", "Daily Points", "Food List"), titles);
        // With no default tab stored, the Calculator page (index 0) is the visible one.
        assertTrue(fragment(CalculatorFragment.class).getUserVisibleHint());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the tutorial is built from it here.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) tutorial.findViewById(R.id.tutorialPager);
        assertEquals(5, pages.getAdapter().getCount());
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // The jump is made without smooth scrolling, and the looper is idled so the page's
            // fragment is attached before the fragments are scanned.
            pages.setCurrentItem(i, false);
            idle();
            for (Fragment f : tutorial.getSupportFragmentManager().getFragments()) {
                // Several fragments can be attached at once. Only the current page has a true
                // user-visible hint, so each loop pass adds one header.
                if (f.getUserVisibleHint() && f instanceof TutorialFragment) {
                    View page = f.getView();
                    headers.add(text(page, R.id.textviewTutorialHeader));
                    assertFalse(text(page, R.id.textviewTutorialDesc).isEmpty());
                    // Pages 0 and 1 (Welcome, Calculator) hide the image, and pages 2 to 4 show
                    // it.
                    assertEquals(i < 2 ? View.GONE : View.VISIBLE, page.findViewById(R.id.imageViewTutorial).getVisibility());
                }
            }
        }
        assertEquals(Arrays.asList("Welcome", "Calculator", "Tracker", "Daily Points", "Food List"), headers);
        click(tutorial.findViewById(R.id.buttonTutorialDone));
        assertTrue(tutorial.isFinishing());
        // activity is the first MainActivity. Done cleared the first-run flag in the shared
        // preferences it reads.
        assertFalse(Utility.isFirstRun(activity));

        settings().edit().putInt(context().getString(R.string.appsettings_defaulttab), 3).commit();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No next intent means the tutorial is not started again once the flag is cleared.
        assertNull(shadowOf(later).getNextStartedActivity());
        // Stored default tab 3 opens the pager on Food List.
        assertEquals(3, ((ViewPager) later.findViewById(R.id.pager)).getCurrentItem());
    }
}
