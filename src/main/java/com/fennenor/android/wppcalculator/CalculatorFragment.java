/*
 * Runs a food-points calculator screen: one of two input cards is shown, depending on
 * Utility.isPointsPlus, and each card's Calculate action turns the typed nutrients into a rounded,
 * per-serving value held in pointsCalculated. A successful calculation enables Add to Tracker, and
 * typing a food name enables Add to Food List. Either add writes a FoodPoint through
 * FoodPointDataSource; finishAddToTracker then resets both cards, hides the keyboard and shows a
 * snackbar. Add to Tracker also adds the points to the daily totals kept in shared preferences.
 * Create the fragment through newInstance, because onCreate reads the position argument, and touch
 * the views only after onCreateView has injected them.
 */
package com.fennenor.android.wppcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fennenor.android.wppcalculator.utils.Utility;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalculatorFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    public static String TAG = "CalculatorFragment";

    /**
     * Replaced by a fresh instance on every add, and each add method opens and closes it itself,
     * so no connection is held between clicks.
     */
    private FoodPointDataSource datasource;

    private int position;
    /**
     * Holds the last calculated result. resetCalculator sets it back to 0, as the screen shows.
     */
    private double pointsCalculated;

    @InjectView(R.id.card_toolbar) Toolbar toolbarCard;
    @InjectView(R.id.card_toolbar_two) Toolbar toolbarCard2;
    @InjectView(R.id.card_toolbar_ClassicPoints) Toolbar toolbarClassicPoints;
    @InjectView(R.id.cardviewPointsPlus) CardView cardviewPointsPlus;
    @InjectView(R.id.cardviewClassicPoints) CardView cardviewClassicPoints;

    @InjectView(R.id.scrollMain) ScrollView scrollviewMain;
    @InjectView(R.id.editTextFat) MaterialEditText editTextFat;
    @InjectView(R.id.editTextCarbs) MaterialEditText editTextCarbs;
    @InjectView(R.id.editTextFiber) MaterialEditText editTextFiber;
    @InjectView(R.id.editTextProtein) MaterialEditText editTextProtein;
    @InjectView(R.id.editTextServings) MaterialEditText editTextServings;

    @InjectView(R.id.editTextClassicCalories) MaterialEditText editTextClassicCalories;
    @InjectView(R.id.editTextClassicFat) MaterialEditText editTextClassicFat;
    @InjectView(R.id.editTextClassicFiber) MaterialEditText editTextClassicFiber;
    @InjectView(R.id.editTextClassicServings) MaterialEditText editTextClassicServings;

    @InjectView(R.id.editTextFoodName) MaterialEditText editTextFoodName;

    @InjectView(R.id.textViewPoints) TextView textViewPoints;

    @InjectView(R.id.buttonAddToTracker) Button buttonAddToTracker;
    @InjectView(R.id.buttonAddToFoodList) Button buttonAddToFoodList;

    @OnClick(R.id.buttonCalculate)
    public void calculatePointsPlus() {

        // Each check is its own statement rather than one && chain, so every invalid field gets
        // its own error mark, not just the first one found.
        boolean validFat = validateCalculator(editTextFat);
        boolean validCarbs = validateCalculator(editTextCarbs);
        boolean validFiber = validateCalculator(editTextFiber);
        boolean validProtein = validateCalculator(editTextProtein);
        // An empty servings field short-circuits to valid without calling validateCalculator, so
        // no error is set on a blank field.
        boolean validServings = TextUtils.isEmpty(editTextServings.getText().toString()) || validateCalculator(editTextServings);

        if (!validFat || !validCarbs || !validFiber || !validProtein || !validServings)
            return;

        double fat = Double.parseDouble(editTextFat.getText().toString());
        double carbs = Double.parseDouble(editTextCarbs.getText().toString());
        double fiber = Double.parseDouble(editTextFiber.getText().toString());
        double protein = Double.parseDouble(editTextProtein.getText().toString());

        double servings;
        if (TextUtils.isEmpty(editTextServings.getText().toString())) {
            servings = 1.0;
            editTextServings.setText("1");
        } else {
            servings = Double.parseDouble(editTextServings.getText().toString());
        }

        // Worked example: protein 10, carbs 20, fat 5 and fiber 3 give 160 + 380 + 225 - 42 = 723.
        // That divided by 175 is 4.13, which rounds to 4; times 2 servings it is 8.0, shown as
        // "Points: 8.0".
        pointsCalculated = (16 * protein) + (19 * carbs) + (45 * fat) - (14 * fiber);
        pointsCalculated = pointsCalculated / 175;
        // Rounding happens before the serving multiply, so 1.5 servings of a 4-point food gives
        // 6.0. Math.round's long result is widened back to double.
        pointsCalculated = Math.round(pointsCalculated);
        // High fiber can push the sum below zero. For example, fiber 20 alone gives -280 / 175 =
        // -1.6, which rounds to -2 and is raised to 0 here.
        pointsCalculated = Math.max(pointsCalculated, 0);
        pointsCalculated = pointsCalculated * servings;

        textViewPoints.setText("Points: " + Double.toString(pointsCalculated));
        // Enabling this button also arms the Enter/Done action on the food name field, whose
        // listener checks isEnabled.
        buttonAddToTracker.setEnabled(true);
        buttonAddToTracker.setBackgroundColor(getResources().getColor(R.color.accent));

        // Posted so the scroll runs after the new text is laid out. This brings the food name
        // field and the add buttons into view, with the food name focused for typing.
        scrollviewMain.post(new Runnable() {
            @Override
            public void run() {
                scrollviewMain.fullScroll(ScrollView.FOCUS_DOWN);
                editTextFoodName.requestFocus();
            }
        });
    }

    @OnClick(R.id.buttonClassicCalculate)
    public void calculatePointsClassic() {

        boolean validCalories = validateCalculator(editTextClassicCalories);
        boolean validFat = validateCalculator(editTextClassicFat);
        boolean validFiber = validateCalculator(editTextClassicFiber);
        boolean validServings = TextUtils.isEmpty(editTextClassicServings.getText().toString()) || validateCalculator(editTextClassicServings);

        if (!validCalories || !validFat || !validFiber || !validServings)
            return;

        double calories = Double.parseDouble(editTextClassicCalories.getText().toString());
        double fat = Double.parseDouble(editTextClassicFat.getText().toString());
        double fiber = Double.parseDouble(editTextClassicFiber.getText().toString());

        double servings;
        if (TextUtils.isEmpty(editTextClassicServings.getText().toString())) {
            servings = 1.0;
            editTextClassicServings.setText("1");
        } else {
            servings = Double.parseDouble(editTextClassicServings.getText().toString());
        }

        // Fiber's credit is capped at 4 grams, so at most 0.8 is subtracted. Example: calories
        // 200, fat 10 and fiber 6 give 4 + 0.83 - 0.8 = 4.03, which rounds to 4, and with the
        // default one serving it is 4.0.
        pointsCalculated = (calories / 50) + (fat / 12) - (Math.min(fiber, 4) / 5);
        pointsCalculated = Math.round(pointsCalculated);
        pointsCalculated = pointsCalculated * servings;

        textViewPoints.setText("Points: " + Double.toString(pointsCalculated));
        buttonAddToTracker.setEnabled(true);
        buttonAddToTracker.setBackgroundColor(getResources().getColor(R.color.accent));

        scrollviewMain.post(new Runnable() {
            @Override
            public void run() {
                scrollviewMain.fullScroll(ScrollView.FOCUS_DOWN);
                editTextFoodName.requestFocus();
            }
        });
    }

    /**
     * Runs on first layout and after every add. It clears both cards, not only the visible one,
     * and greys out and disables both add buttons. The explicit disable of Add to Food List
     * matters on the first run, when the food name TextWatcher is not yet attached to react to the
     * clear.
     */
    @OnClick({R.id.buttonReset, R.id.buttonClassicReset})
    public void resetCalculator() {
        editTextFat.getText().clear();
        editTextCarbs.getText().clear();
        editTextFiber.getText().clear();
        editTextProtein.getText().clear();
        editTextServings.getText().clear();

        editTextClassicCalories.getText().clear();
        editTextClassicFat.getText().clear();
        editTextClassicFiber.getText().clear();
        editTextClassicServings.getText().clear();

        editTextFoodName.getText().clear();

        pointsCalculated = 0;
        textViewPoints.setText("Points: 0.0");
        buttonAddToTracker.setBackgroundColor(Color.rgb(204, 204, 204));
        buttonAddToTracker.setEnabled(false);

        buttonAddToFoodList.setBackgroundColor(Color.rgb(204, 204, 204));
        buttonAddToFoodList.setEnabled(false);
    }

    /**
     * Stores pointsCalculated, the last calculation's result. The button is enabled only by a
     * calculation and disabled by every reset, so a click follows a fresh result.
     */
    @OnClick(R.id.buttonAddToTracker)
    public void addToTracker() {
        // Update the local database
        datasource = new FoodPointDataSource(getActivity());
        datasource.open();
        FoodPoint foodPoint = new FoodPoint();
        Date calculateDate = new Date();

        // hh with a gives a 12-hour clock with an AM/PM marker, so 14:05 is stored as 02:05 PM.
        // The pattern is formatted in the default locale.
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        String dbDate = dbDateFormat.format(calculateDate);

        String dbFoodName = editTextFoodName.getText().toString();
        foodPoint.setDate(dbDate);
        foodPoint.setPoints(pointsCalculated);

        if (TextUtils.isEmpty(dbFoodName)) {
            // No food name: store as "N/A" in the all-points table only
            foodPoint.setFood("N/A");

            datasource.createFoodPointAll(foodPoint.getFood(), foodPoint.getPoints(), foodPoint.getDate());
            datasource.close();

            finishAddToTracker(foodPoint);

        } else {
            // A named food is written with the same values to both the food list table and the
            // all-points table.
            foodPoint.setFood(dbFoodName);

            datasource.createFoodPoint(foodPoint.getFood(), foodPoint.getPoints(), foodPoint.getDate());

            datasource.createFoodPointAll(foodPoint.getFood(), foodPoint.getPoints(), foodPoint.getDate());

            datasource.close();

            finishAddToTracker(foodPoint);
        }
        // Preferences are updated after the database rows are written, so that a tracker reading
        // today's rows on the change sees the new entry. The reset above zeroes pointsCalculated.
        updateSharedPreferencesPoints(foodPoint.getPoints());
    }

    /**
     * Enabled only while the food name is non-empty, through the TextWatcher. It writes to the
     * food list table only, not the all-points table, and leaves the daily totals in preferences
     * unchanged. The stored points are whatever pointsCalculated holds, which is 0 if no
     * calculation has run since the last reset.
     */
    @OnClick(R.id.buttonAddToFoodList)
    public void addToFoodList() {
        // Update the local database
        datasource = new FoodPointDataSource(getActivity());
        datasource.open();
        FoodPoint foodPoint = new FoodPoint();
        Date calculateDate = new Date();

        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        String dbDate = dbDateFormat.format(calculateDate);

        String dbFoodName = editTextFoodName.getText().toString();
        foodPoint.setDate(dbDate);
        foodPoint.setPoints(pointsCalculated);
        foodPoint.setFood(dbFoodName);

        datasource.createFoodPoint(foodPoint.getFood(), foodPoint.getPoints(), foodPoint.getDate());
        datasource.close();

        finishAddToTracker(foodPoint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless arguments were set, as newInstance does, and in that case
        // this line throws.
        position = getArguments().getInt(ARG_POSITION);
    }

    /**
     * Runs on every resume, so a switch between the two formulas takes effect when the user
     * returns to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Check to see if Classic or Plus points is on
        if (Utility.isPointsPlus(getActivity())) {
            cardviewPointsPlus.setVisibility(View.VISIBLE);
            cardviewClassicPoints.setVisibility(View.GONE);
        } else {
            cardviewPointsPlus.setVisibility(View.GONE);
            cardviewClassicPoints.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_calculator, container, false);

        // Do Butterknife Injection
        ButterKnife.inject(this, rootView);

        // Add Elevation
        ViewCompat.setElevation(rootView, 50);

        toolbarCard.setTitle("Nutritional Facts");
        toolbarClassicPoints.setTitle("Nutritional Facts");
        toolbarCard2.setTitle("Tracker Actions");

        // Reset calculator to default settings
        resetCalculator();


        editTextServings.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the branch runs on a non-null Enter key event, or
                // on IME_ACTION_DONE whatever the event.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Do Calculations
                    Log.i(TAG, "Enter pressed - kick off Calculate function");

                    calculatePointsPlus();
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for the action still runs.
                return false;
            }
        });

        editTextClassicServings.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Do Calculations
                    Log.i(TAG, "Enter pressed - kick off Classic Calculate function");

                    // Mirrors the Plus servings listener, but drives the classic formula.
                    calculatePointsClassic();
                }
                return false;
            }
        });

        editTextFoodName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only while Add to Tracker is enabled: after a new calculation and before its add.
                if (buttonAddToTracker.isEnabled() && (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        (actionId == EditorInfo.IME_ACTION_DONE))) {
                    Log.i(TAG, "Enter pressed - kick off Add to Tracker function.");

                    // With an empty name this stores an "N/A" row in the all-points table only.
                    addToTracker();
                }
                return false;
            }
        });

        // Attached after the initial reset, so that first clear does not reach the watcher. Later
        // resets, after each add, do fire it with empty text.
        editTextFoodName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Whitespace-only text counts as a name here, since only the length is checked.
                if (s.length() == 0) {
                    buttonAddToFoodList.setBackgroundColor(Color.rgb(204, 204, 204));
                    buttonAddToFoodList.setEnabled(false);
                } else {
                    buttonAddToFoodList.setBackgroundColor(getResources().getColor(R.color.accent));
                    buttonAddToFoodList.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            @Override
            public void afterTextChanged(Editable et) {}
        });

        return rootView;
    }

    /**
     * The only path that sets the position argument onCreate depends on.
     */
    public static CalculatorFragment newInstance(int position) {
        CalculatorFragment f = new CalculatorFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Float.parseFloat rejects empty text, so a blank field fails and gets the error mark. It
     * accepts surrounding whitespace and forms such as "NaN" or "1e2", which pass. The calculate
     * methods then parse the same text with Double.parseDouble, which takes the same forms.
     */
    public boolean validateCalculator(MaterialEditText editText) {
        boolean valid = false;

        try {
            Float.parseFloat(editText.getText().toString());
            valid = true;
        } catch (NumberFormatException nfe) {
            Log.d("CalculatorFragment", nfe.toString());
            editText.setError("Invalid Value!");
            valid = false;
        }

        return valid;
    }

    public void displayAddedSnackbar(FoodPoint foodPoint) {
        String snackbarString = "";
        SnackbarType snackbarLength;

        // Reports the FoodPoint's own value, since resetCalculator has already zeroed
        // pointsCalculated. addToTracker never passes an empty name here, since it substitutes "N/A".
        if (foodPoint.getFood().isEmpty()) {
            snackbarString = foodPoint.getPoints() + " points added to your tracker";
            snackbarLength = SnackbarType.SINGLE_LINE;
        } else {
            // The points print as a double, for example "Apple (8.0 points) has been added!". This
            // longer form uses a multi-line snackbar.
            snackbarString = foodPoint.getFood() + " (" + foodPoint.getPoints() + " points) has been added!";
            snackbarLength = SnackbarType.MULTI_LINE;
        }
        SnackbarManager.show(
                Snackbar.with(getActivity())
                        .text(snackbarString)
                        .type(snackbarLength));
    }

    /**
     * Reads the allowance, defaulting to 35, from the default preferences, but keeps the used and
     * remaining totals in a separate private preferences file. Example: allowance 35, used 10 and
     * consumed 4 give used 14 and remaining 21. Both totals are narrowed to float on write.
     */
    public void updateSharedPreferencesPoints(double pointsConsumed) {
        Context mContext = getActivity();
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences mPointPrefs = mContext.getSharedPreferences(getString(R.string.preference_points_key), Context.MODE_PRIVATE);

        // getFloat throws ClassCastException if this key was stored as another type.
        double dailyPointsAllowance = mSettings.getFloat(getResources().getString(R.string.appsettings_dailyallowance), 35);
        double dailyPointsUsed = mPointPrefs.getFloat(getResources().getString(R.string.preference_points_dailyused), 0);
        double dailyPointsRemaining = mPointPrefs.getFloat(getResources().getString(R.string.preference_points_dailyremaining), 0);

        double towritePointsUsed = dailyPointsUsed + pointsConsumed;
        double towritePointsRemaining = dailyPointsAllowance - towritePointsUsed;

        SharedPreferences.Editor pointEditor = mPointPrefs.edit();
        pointEditor.putFloat(getResources().getString(R.string.preference_points_dailyused), (float) towritePointsUsed);
        pointEditor.putFloat(getResources().getString(R.string.preference_points_dailyremaining), (float) towritePointsRemaining);
        // commit writes synchronously, so the change listeners see the new totals at once.
        pointEditor.commit();
    }

    // Finish addToTracker and reset calculator screen
    private void finishAddToTracker(FoodPoint foodPoint) {
        // The reset runs before the snackbar, which reads the points from foodPoint.
        resetCalculator();
        hideKeyboard();

        // Posted so the scroll to the top runs after the reset's layout changes.
        scrollviewMain.post(new Runnable() {
            @Override
            public void run() {
                scrollviewMain.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Display snackbar confirmation of point additional
        displayAddedSnackbar(foodPoint);
    }

    /**
     * Does nothing when no view in the activity has focus, because the window token is taken from
     * the focused view. HIDE_NOT_ALWAYS hides the keyboard unless it was shown forced.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
