/*
 * Pages through five TutorialFragment screens in a ViewPager and closes on the Done button, which
 * returns to the activity that started it. The first-launch preference is written false as soon as
 * the activity is created, so leaving before the last page still counts as having seen the
 * tutorial.
 */
package com.fennenor.android.wppcalculator;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.fennenor.android.wppcalculator.utils.TutorialFragment;

/**
 * The five tutorial pages shown on the first launch. Once they are shown the first-launch flag is
 * stored false, so later launches go straight to the tabs.
 */
public class TutorialActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // apply() saves the change without blocking the UI thread.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.appsettings_firstlaunch), false).apply();

        ViewPager pager = (ViewPager) findViewById(R.id.tutorialPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return TutorialFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // A fixed count: each position from 0 to 4 is passed to
                // TutorialFragment.newInstance.
                return 5;
            }
        });

        findViewById(R.id.buttonTutorialDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
