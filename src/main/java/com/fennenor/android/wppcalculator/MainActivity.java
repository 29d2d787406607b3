/*
 * Hosts the tab ViewPager. A FragmentPagerAdapter builds each tab's fragment by position and
 * titles it from Utility.tabToString, and the pager then opens on the tab that
 * Utility.getDefaultTab returns. On a fresh start it also launches the tutorial when Utility
 * reports a first run, and the options menu opens the settings screen.
 */
package com.fennenor.android.wppcalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fennenor.android.wppcalculator.utils.Utility;

/**
 * Launcher activity: the four tabs named by Utility.tabToString, opening on the default tab. The
 * tutorial shows over it on the first launch.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 map to their own fragments, and every other position, 3
                // included, gets a FoodListFragment, so the tab array and these cases have to stay
                // in step.
                switch (position) {
                    case 0:
                        return CalculatorFragment.newInstance(position);
                    case 1:
                        return TrackerFragment.newInstance(position);
                    case 2:
                        return DailyPointsFragment.newInstance(position);
                    default:
                        return FoodListFragment.newInstance(position);
                }
            }

            @Override
            public int getCount() {
                // Count and titles come from the same array, so getPageTitle has an entry for
                // every position the pager asks about.
                return Utility.tabToString.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Utility.tabToString[position];
            }
        });
        pager.setCurrentItem(Utility.getDefaultTab(this));

        // The savedInstanceState check keeps a re-created activity, for example after rotation,
        // from starting the tutorial again; TutorialActivity stores the first-launch flag as false
        // itself.
        if (savedInstanceState == null && Utility.isFirstRun(this)) {
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
