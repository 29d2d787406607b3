package com.fennenor.android.wppcalculator;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBarActivity;

/**
 * Settings on the framework back stack: the settings entry first (id 0), the Daily Points
 * Calculator second (id 1), which its Set Points pops with popBackStack(1, POP_BACK_STACK_INCLUSIVE).
 */
public class SettingsActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the calculator returns to the settings, and from the settings to the tabs.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);

            findPreference(getString(R.string.appsettings_dailycalculator))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            getFragmentManager().beginTransaction()
                                    .replace(android.R.id.content, DailyCalculatorFragment.newInstance())
                                    .addToBackStack(null)
                                    .commit();
                            return true;
                        }
                    });
        }

        @Override
        public void onResume() {
            super.onResume();
            // The Daily Points Calculator sets its own title; put this screen's back on return.
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.settings);
        }
    }
}
