/*
 * Tracks the day's points. A manual food form and an activity form write entries through
 * FoodPointDataSource and add their points to totals kept in a private SharedPreferences file,
 * then refresh the allowance card. calculateTrackedPoints moves the daily-used and bonus-used
 * totals, and updateTrackedPoints displays them. For weekly-reset users, the daily-used value
 * shown and used for bonus comes from today's database total instead of preferences. An Undo
 * snackbar deletes the stored rows and sends the negated points back through
 * calculateTrackedPoints. onCreate needs the arguments set by newInstance, views exist only after
 * onCreateView injects them, and the fragment listens to preference changes only between onResume
 * and onPause.
 */
package com.fennenor.android.wppcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fennenor.android.wppcalculator.utils.Utility;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackerFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = TrackerFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";
    /**
     * These fields are filled by ButterKnife.inject in onCreateView and are null before that.
     */
    @InjectView(R.id.cardtoolbarTrackedPoints) Toolbar toolbarTrackedPoints;
    @InjectView(R.id.cardtoolbarManualEntry) Toolbar toolbarManualEntry;
    @InjectView(R.id.cardtoolbarActivityPoints) Toolbar toolbarActivityPoints;
    @InjectView(R.id.card_toolbar_dailypoints) Toolbar toolbarCardDailyPoints;
    @InjectView(R.id.scrollMain)
    ScrollView scrollviewMain;
    /* TrackerFragment CardViews */
    @InjectView(R.id.cardviewDailyPoints) CardView cardViewDailyPoints;
    /* Text Views */
    @InjectView(R.id.textViewPointsAllowed) TextView textViewPointsAllowed;
    @InjectView(R.id.textViewPointsUsed) TextView textViewPointsUsed;
    @InjectView(R.id.textViewPointsRemaining) TextView textViewPointsRemaining;
    @InjectView(R.id.textViewBonusPoints) TextView textViewBonusPoints;
    @InjectView(R.id.editTextManualFoodName) MaterialEditText editTextManualFoodName;
    @InjectView(R.id.editTextManualPoints) MaterialEditText editTextManualPoints;
    @InjectView(R.id.editTextActivityWeight) MaterialEditText editTextActivityWeight;
    @InjectView(R.id.editTextActivityDuration) MaterialEditText editTextActivityDuration;
    /* RadioGroups */
    @InjectView(R.id.radioGroupActivity) RadioGroup radioGroupActivityLevel;
    /* Buttons */
    @InjectView(R.id.buttonAddManual)
    Button buttonAddManual;
    @InjectView(R.id.buttonAddActivity)
    Button buttonAddActivity;
    TextView textView;
    /**
     * Replaced by a new FoodPointDataSource on each add and on each weekly total read. The Undo
     * action reopens whichever instance was assigned last.
     */
    private FoodPointDataSource datasource;
    /**
     * Set in onCreate from the argument stored by newInstance.
     */
    private int position;

    /**
     * Only the points field is validated. An empty food name is stored as "N/A". Each entry is
     * written twice, with createFoodPoint and with createFoodPointAll, and both returned rows are
     * kept so Undo can delete both.
     */
    @OnClick(R.id.buttonAddManual) public void addManualPoints() {
        // On invalid text, validateFields puts an error on the field and nothing is stored or
        // cleared.
        boolean validatePoints = validateFields("double", editTextManualPoints);
        if (validatePoints) {
            // Database Operations
            datasource = new FoodPointDataSource(getActivity());
            datasource.open();

            // Prepare Food Entry Input Fields
            Date now = new Date();
            // The timestamp uses a 12-hour clock with an AM/PM marker, formatted in the default
            // locale.
            String dbDate = new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(now);
            String dbFoodName = editTextManualFoodName.getText().toString();
            if (TextUtils.isEmpty(dbFoodName))
                dbFoodName = "N/A";
            // Float.parseFloat accepted this text during validation, so Double.parseDouble accepts
            // the same syntax.
            double dbPoints = Double.parseDouble(editTextManualPoints.getText().toString());
            FoodPoint foodPoint = datasource.createFoodPoint(dbFoodName, dbPoints, dbDate);
            FoodPoint foodPointAll = datasource.createFoodPointAll(dbFoodName, dbPoints, dbDate);
            // The data source is closed before calculateTrackedPoints runs, because in weekly mode
            // that method assigns and opens a new FoodPointDataSource to the same field.
            datasource.close();
            calculateTrackedPoints(dbPoints);
            displayUndoSnackbar(foodPoint, foodPointAll, dbPoints);

            // The inputs are cleared only after the entry is stored and the snackbar is shown, so
            // a failed validation leaves the user's text in place.
            editTextManualFoodName.getText().clear();
            editTextManualPoints.getText().clear();
        }
    }

    /**
     * Activity points are factor × weight × duration, negated so they lower daily used. For
     * example, Medium with 150 and 30 gives 0.00047 × 150 × 30 = 2.115, stored as -2.115. Both
     * weight and duration must parse before anything is written.
     */
    @OnClick(R.id.buttonAddActivity) public void addActivity() {
        // Define variables outside of switch statement
        double activityFactor = 0.0;
        String activityLevelName = "";

        // Activity Input Validation
        boolean validateWeight = validateFields("double", editTextActivityWeight);
        boolean validateDuration = validateFields("double", editTextActivityDuration);

        // If all input fields are valid, add the activity
        if (validateWeight && validateDuration) {
            datasource = new FoodPointDataSource(getActivity());
            datasource.open();

            // Prepare Activity Entry Input Fields
            Date now = new Date();
            String dbDate = new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(now);
            int checkedLevel = radioGroupActivityLevel.getCheckedRadioButtonId();
            // If no radio button is checked, getCheckedRadioButtonId returns -1 and the default
            // case applies. The factor stays 0.0 and the name stays empty, so a 0-point entry
            // named " (30 minutes)" is stored.
            switch (checkedLevel) {
                case R.id.radioButtonHigh:
                    activityLevelName = "High Activity";
                    activityFactor = 0.00117;
                    break;
                case R.id.radioButtonMedium:
                    activityLevelName = "Medium Activity";
                    activityFactor = 0.00047;
                    break;
                case R.id.radioButtonLow:
                    activityLevelName = "Low Activity";
                    activityFactor = 0.00033;
                    break;
                default:
            }
            double weight = Double.parseDouble(editTextActivityWeight.getText().toString());
            double duration = Double.parseDouble(editTextActivityDuration.getText().toString());
            double dbActivityPoints = (activityFactor * weight * duration) * -1;
            // Uses the raw duration text, e.g. "High Activity (45 minutes)".
            String dbActivityName = activityLevelName + " (" + editTextActivityDuration.getText().toString() + " minutes)";

            // Activities go only to the all-entries table, so null is passed for the first row and
            // Undo deletes just this one.
            FoodPoint foodPointAll = datasource.createFoodPointAll(dbActivityName, dbActivityPoints, dbDate);
            datasource.close();
            calculateTrackedPoints(dbActivityPoints);
            // The points are zero or negative here, so the snackbar takes its congratulation
            // branch.
            displayUndoSnackbar(null, foodPointAll, dbActivityPoints);
            editTextActivityWeight.getText().clear();
            editTextActivityDuration.getText().clear();
        }
    }

    /**
     * Points totals file, read and written under the preference_points_* keys.
     */
    private SharedPreferences sharedPref;
    /**
     * Default preferences that hold the daily allowance setting.
     */
    private SharedPreferences appSettings;
    private OnSharedPreferenceChangeListener pointsListener;
    /**
     * Created with the fragment and used to post the delayed slide-out of the daily points card.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was created through newInstance.
        position = getArguments().getInt(ARG_POSITION);
        // Allows the Tracker TrackerFragment options menu
        setHasOptionsMenu(true);

        Context context = getActivity();
        appSettings = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPref = context.getSharedPreferences(getString(R.string.preference_points_key), Context.MODE_PRIVATE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items that were already in the menu before inflating the tracker menu, so only
        // its items show while this fragment supplies the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_tracker, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        switch (id) {
            // The reset item opens the reset dialog and reports the event as handled. Any other
            // item falls through to the default handling.
            case R.id.tracker_reset:
                displayResetDialog();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tracker, container, false);
        ButterKnife.inject(this, rootView);

        // The elevation value is in pixels.
        ViewCompat.setElevation(rootView, 50);

        toolbarCardDailyPoints.setTitle("Daily Points Allowance");
        toolbarTrackedPoints.setTitle("Tracked Points");
        toolbarManualEntry.setTitle("Manual Entry");
        toolbarActivityPoints.setTitle("Activity Points");
        if (toolbarActivityPoints != null) {
            toolbarActivityPoints.inflateMenu(R.menu.menu_tracker_activity);
            // Only the info item is consumed. Returning false for any other item leaves it to the
            // toolbar's default handling.
            toolbarActivityPoints.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    boolean handled;
                    switch (menuItem.getItemId()) {
                        case R.id.activity_info:
                            Log.i(TAG, "Information Menu Item Pressed!");
                            displayActivityInfo();
                            handled = true;
                            break;
                        default:
                            handled = false;
                    }

                    return handled;
                }
            });
        }

        // Initialize Points Remaining TextViews
        updateTrackedPoints();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Mirrors onResume, which refreshes the views with any preference changes made while paused.
        appSettings.unregisterOnSharedPreferenceChangeListener(this);
        // Both files are unregistered, so changes made while paused update nothing until onResume
        // refreshes the views.
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);
        Log.i(TAG, "onPause - Tracker Listener Unregistered");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        appSettings.registerOnSharedPreferenceChangeListener(this);
        // While registered, the apply calls in calculateTrackedPoints and resetTrackedPoints also
        // trigger onSharedPreferenceChanged, so one add can refresh the views more than once.
        sharedPref.registerOnSharedPreferenceChangeListener(this);
        updateTrackedPoints();
    }

    /**
     * Stores the position in the arguments bundle, which onCreate reads back, so creating the
     * fragment this way is required.
     */
    public static TrackerFragment newInstance(int position) {
        TrackerFragment f = new TrackerFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Log.d(TAG, "Tracker SharedPref Changed Listener");
        updateTrackedPoints();
    }

    /**
     * "string" requires non-empty text. "double" requires Float.parseFloat to succeed, so "12.5"
     * and "-3" pass while "" and "abc" fail. Any other type string always passes. A failing field
     * shows its error text on itself.
     */
    public boolean validateFields(String fieldType, MaterialEditText editText) {
        boolean validField = false;
        if (fieldType.equals("string")) {
            if (TextUtils.isEmpty(editText.getText().toString()))
                editText.setError("Cannot be empty!");
            else
                validField = true;
        } else if (fieldType.equals("double")) {
            try {
                @SuppressWarnings("unused") // Using try/catch to determine if we have a Number or not
                        float number = Float.parseFloat(editText.getText().toString());
                validField = true;
            } catch (NumberFormatException ex) {
                Log.d("CalculatorFragment", ex.toString());
                editText.setError("Invalid!");
            }
        } else {
            validField = true;
        }

        return validField;
    }

    /**
     * Adds points, which may be negative, to the stored daily used total. If today's total is over
     * the allowance, or was before negative points, it also moves the bonus used total.
     */
    public void calculateTrackedPoints(double points) {
        /* Preference Retrieval */
        Context context = getActivity();
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences
                (context);
        SharedPreferences sharedPref =
                context.getSharedPreferences(getString(R.string.preference_points_key), Context.MODE_PRIVATE);
        // The allowance falls back to 35 when the setting has never been saved.
        double dailyPointsAllowance = appSettings.getFloat(getResources().getString(R.string.appsettings_dailyallowance), 35f);
        double dailyPointsUsedPref = sharedPref.getFloat(getResources().getString(R.string.preference_points_dailyused), 0f);
        double bonusPointsRemainingPref = sharedPref.getFloat(getResources().getString(R.string.preference_points_bonusremaining), 0f);

        /* Daily Points Used + Remaining Calculation */
        double newPointsUsed = dailyPointsUsedPref + points;

        // Save the new dailyPointsUsedPref back into preferences
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(getResources().getString(R.string.preference_points_dailyused), (float) newPointsUsed);
        // apply updates the in-memory preferences immediately, so the daily-mode read just below
        // already sees the new total.
        editor.apply();

        // Start BONUS Points Calculations First
        // Need dailyUsed from be daily or weekly
        final double bonuscalcDailyUsed;
        // Weekly users get today's used total from the database for the current date. Daily users
        // re-read the value just saved.
        if (Utility.getPreferencePointsReset(context)) {
            // User is WEEKLY
            datasource = new FoodPointDataSource(getActivity());
            datasource.open();
            String queryDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            bonuscalcDailyUsed = datasource.getTotalFoodPointsForDate(queryDate);
            datasource.close();
        } else {
            // User is DAILY
            bonuscalcDailyUsed = sharedPref.getFloat(getResources().getString(R.string.preference_points_dailyused), 0f);
        }
        // With an allowance of 35 and 38 used, this is -3, which means 3 points over.
        double bonuscalcDailyRemaining = dailyPointsAllowance - bonuscalcDailyUsed;
        // If the daily points remaining is negative, we are getting into BONUS Points terriroty.
        if (bonuscalcDailyRemaining < 0) {
            double bonusUsed = sharedPref.getFloat(getResources().getString(R.string.preference_points_bonusused), 0f);

            // On the first overshoot, bonus used is set to the whole overshoot (3), not the
            // entry's 8 points, because only the part beyond the allowance counts. Once bonus is
            // already in use, each later entry adds its full points, e.g. 2 more makes 5. A
            // negative entry lowers the total.
            if (bonusUsed == 0) {
                bonusUsed = -1 * bonuscalcDailyRemaining;
            } else {
                bonusUsed += points;
            }
            SharedPreferences.Editor editorBonus = sharedPref.edit();
            editorBonus.putFloat(getResources().getString(R.string.preference_points_bonusused), (float) bonusUsed);
            editorBonus.apply();
        } else if (bonuscalcDailyRemaining + points < 0) {
            // Negative points (an undo or an activity) brought today back within the allowance,
            // so the overshoot counted before them is taken off bonus used again.
            double bonusUsed = sharedPref.getFloat(getResources().getString(R.string.preference_points_bonusused), 0f);
            // Undoing the 8 points above: used falls back to 30, so remaining is 5. Since 5 − 8 =
            // −3 is below zero, this branch runs, and bonus used becomes max(3 + 5 − 8, 0) = 0.
            // The floor keeps it from going negative.
            bonusUsed = Math.max(bonusUsed + bonuscalcDailyRemaining + points, 0);
            SharedPreferences.Editor editorBonus = sharedPref.edit();
            editorBonus.putFloat(getResources().getString(R.string.preference_points_bonusused), (float) bonusUsed);
            editorBonus.apply();
        }

        // Update Main TextViews and Text Colors
        updateTrackedPoints();
    }

    /**
     * Reads the allowance and today's used total (from the database in weekly mode, otherwise from
     * preferences) and writes allowance, used and remaining to the card, each with one decimal in
     * the default locale. Remaining turns bold red once it drops below zero.
     */
    public void updateTrackedPoints() {
        Context context = getActivity();
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences
                (context);
        SharedPreferences sharedPref =
                context.getSharedPreferences(getString(R.string.preference_points_key), Context.MODE_PRIVATE);

        double dailyPointsAllowance = appSettings.getFloat(getResources().getString(R.string.appsettings_dailyallowance), 35f);
        double dailyPointsUsed;
        if (Utility.getPreferencePointsReset(context)) {
            // User is WEEKLY
            datasource = new FoodPointDataSource(getActivity());
            datasource.open();
            String queryDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            dailyPointsUsed = datasource.getTotalFoodPointsForDate(queryDate);
            datasource.close();
        } else {
            // User is DAILY
            dailyPointsUsed = sharedPref.getFloat(getResources().getString(R.string.preference_points_dailyused), 0f);
        }
        double dailyPointsRemaining = sharedPref.getFloat(getResources().getString(R.string.preference_points_dailyremaining), 0f);
        double bonusPointsRemaining = sharedPref.getFloat(getResources().getString(R.string.preference_points_bonusremaining), 49f);
        // For example, 35 − 38 = −3.0, which triggers the red styling below.
        double calculatedDailyPointsRemaining = dailyPointsAllowance - dailyPointsUsed;

        textViewPointsAllowed.setText(String.format("%.1f", dailyPointsAllowance));
        textViewPointsUsed.setText(String.format("%.1f", dailyPointsUsed));
        textViewPointsRemaining.setText(String.format("%.1f", calculatedDailyPointsRemaining));
        textViewBonusPoints.setText(String.format("%.1f", bonusPointsRemaining));


        if (calculatedDailyPointsRemaining < 0) {
            // Set Red Text Color here
            textViewPointsRemaining.setTextColor(Color.rgb(255, 0, 0));
            textViewPointsRemaining.setTypeface(null, Typeface.BOLD);
        } else {
            // Set Theme Default Color here
            textViewPointsRemaining.setTextColor(getResources().getColor(R.color.primary_dark));
            textViewPointsRemaining.setTypeface(null, Typeface.NORMAL);
        }

        double bonusUsed = sharedPref.getFloat(getResources().getString(R.string.preference_points_bonusused), 0f);
        double bonusRemain = sharedPref.getFloat(getResources().getString(R.string.preference_points_bonusremaining), 49f);
        // The bonus shown is the stored bonus remaining minus bonus used, e.g. 49 − 3 = 46.0. It
        // replaces the raw remaining value written to the same view above. Both reads default to
        // 49 when the key is unset.
        double newBonus = bonusRemain - bonusUsed;
        textViewBonusPoints.setText(String.format("%.1f", newBonus));
    }

    /**
     * With resetBonus, the bonus allowance is rewritten to 49 or 35 and bonus used goes to 0, so
     * the full bonus shows again. Daily used keeps its value. Without it, the bonus spent so far
     * is folded into the remaining bonus (49 - 3 stores 46), then bonus used and daily used go
     * to 0.
     */
    public void resetTrackedPoints(boolean resetBonus) {
        Context context = getActivity();
        SharedPreferences appSettings = PreferenceManager.getDefaultSharedPreferences
                (context);
        SharedPreferences sharedPref =
                context.getSharedPreferences(getString(R.string.preference_points_key), Context.MODE_PRIVATE);

        // All writes in either branch go through this one editor, so they become visible together
        // on the single apply below.
        SharedPreferences.Editor editor = sharedPref.edit();

        if (resetBonus) {
            // Reset Bonus Points too, Set to 35 or 49 depending on POINTS+
            if (Utility.isPointsPlus(getActivity())) {
                editor.putFloat(getResources().getString(R.string.preference_points_bonusremaining), 49f);
            } else {
                editor.putFloat(getResources().getString(R.string.preference_points_bonusremaining), 35f);
            }
            editor.putFloat(getResources().getString(R.string.preference_points_bonusused), 0f);
        } else {
            // Only reset Daily Points, so dailyUsed = 0
            double bonusUsed = sharedPref.getFloat(context.getResources().getString(R.string.preference_points_bonusused), 0f);
            double bonusRemain = sharedPref.getFloat(context.getResources().getString(R.string.preference_points_bonusremaining), 49f);
            double newBonus = bonusRemain - bonusUsed;
            editor.putFloat(context.getResources().getString(R.string.preference_points_bonusremaining), (float) newBonus);
            editor.putFloat(context.getResources().getString(R.string.preference_points_bonusused), 0f);

            editor.putFloat(getResources().getString(R.string.preference_points_dailyused), 0f);
        }

        editor.apply();
        // The views are refreshed directly as well as through the preference listener, because the
        // listener is registered only while the fragment is resumed.
        updateTrackedPoints();
    }

    /**
     * Slides the daily points card in from the left and makes it visible. After 5000 ms, mHandler
     * starts the slide-out, whose end hides the card. Each call posts its own delayed slide-out,
     * so two calls within five seconds start two slide-outs.
     */
    public void displayDailyPointsCalculator() {
        Animation slidefromleft = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slidefromleft);
        final Animation slidetoleft = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.slidetoleft);

        slidetoleft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hide the TrackerFragment CardView.
                cardViewDailyPoints.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Set the CardView Visible and Start the Animation
        cardViewDailyPoints.startAnimation(slidefromleft);
        // The card is made visible right after its slide-in starts, so the animation plays on the
        // shown card instead of being skipped while it is gone.
        cardViewDailyPoints.setVisibility(View.VISIBLE);

        // Hide the CardView after 5 seconds.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                cardViewDailyPoints.startAnimation(slidetoleft);
            }
        }, 5000);
    }

    /**
     * The message is HTML so that Html.fromHtml turns the bold labels and line breaks into styled
     * text in the dialog.
     */
    public void displayActivityInfo() {
        // Use HTML to format the content string
        String activityDialogMessage = "<b>Weight:</b> Your current weight in pounds. <br />" +
                "<b>Duration:</b> Time of activity in minutes. <br /><br />" +
                "<b>Low:</b> Normal even breathing, without sweating. <br />" +
                "<b>Medium:</b> Deep breathing & sweating after 10 minutes. <br />" +
                "<b>High:</b> Heavy breathing & sweating after 3-5 minutes. <br />";

        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.activity_dialog_title))
                .content(Html.fromHtml(activityDialogMessage))
                .positiveText("Thanks!")
                .titleColor(getResources().getColor(R.color.primary))
                .show();
    }

    /**
     * Weekly-reset users get one option, which calls resetTrackedPoints(true). Daily users get
     * two: index 0 resets the daily totals with resetTrackedPoints(false), and index 1 resets the
     * bonus with resetTrackedPoints(true). The first option is preselected.
     */
    public void displayResetDialog() {
        MaterialDialog.Builder resetDialogBuilder = new MaterialDialog.Builder(getActivity());
        resetDialogBuilder.title(getString(R.string.reset_tracker_dialog_title));

        // Weekly reset users can only reset Bonus Points (Weekly)
        if (Utility.getPreferencePointsReset(getActivity())) {
            resetDialogBuilder.items(getString(R.string.reset_tracker_weekly));
            resetDialogBuilder.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    switch (i) {
                        case 0:
                            Toast.makeText(getActivity(), "Reset Bonus/Weekly Points", Toast.LENGTH_SHORT).show();
                            resetTrackedPoints(true);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Daily reset users
        else {

            resetDialogBuilder.items(getString(R.string.reset_tracker_daily),
                    getString(R.string.reset_tracker_weekly));
            resetDialogBuilder.itemsCallbackSingleChoice(0, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    switch (i) {
                        case 0:
                            Toast.makeText(getActivity(), "Reset Daily Points", Toast.LENGTH_SHORT).show();
                            resetTrackedPoints(false);
                            break;
                        case 1:
                            Toast.makeText(getActivity(), "Reset Bonus/Weekly Points", Toast.LENGTH_SHORT).show();
                            resetTrackedPoints(true);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        resetDialogBuilder.positiveText("Do It!")
                .negativeText("Nevermind")
                .negativeColor(Color.GRAY)
                .show();
    }

    /**
     * The message depends on the sign of points. Positive points name the food. Zero or negative
     * points, which includes a manual entry of 0 or less, get the congratulation text with the
     * absolute value at one decimal. Undo deletes each non-null row and passes −points to
     * calculateTrackedPoints, which reverses daily used and, through its second bonus branch, the
     * bonus overshoot.
     */
    public void displayUndoSnackbar(final FoodPoint foodPoint, final FoodPoint foodPointAll, final double points) {
        hideKeyboard();

        String toastString;
        SnackbarType snackbarType;
        if (points > 0) {
            toastString = foodPointAll.getFood() + " (" + points + " points) added to your tracker";
            snackbarType = SnackbarType.MULTI_LINE;
        } else {
            toastString = "Congrats! Your activity worth " + String.format("%.1f", (-1 * points)) + " points has been added to your tracker!";
            snackbarType = SnackbarType.MULTI_LINE;
        }

        SnackbarManager.show(
                Snackbar.with(getActivity()) // context
                        .text(toastString) // text to display
                        .type(snackbarType)
                        .actionLabel("Undo") // action button label
                        .actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                // Reopens the datasource field, which by now refers to the last
                                // instance assigned, possibly one created by a weekly total read
                                // rather than the add itself.
                                datasource.open();
                                if (foodPoint != null)
                                    datasource.deleteFoodPoint(foodPoint);
                                if (foodPointAll != null)
                                    datasource.deleteFoodPointAll(foodPointAll);
                                datasource.close();

                                // Send subtracted value to the tracked points calculations method
                                double subtractedPoints = points * -1;
                                calculateTrackedPoints(subtractedPoints);
                            }
                        }));
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * it does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
}
