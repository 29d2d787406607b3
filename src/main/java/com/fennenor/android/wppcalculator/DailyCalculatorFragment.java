/*
 * A fragment that works out a daily points allowance from age, weight, height and gender with one
 * of two calculators, and saves the result to the default shared preferences. onCreateView
 * inflates the layout and has ButterKnife fill the annotated fields and wire the click handlers.
 * It then shows only one of the two calculator cards, depending on Utility.isPointsPlus. Each
 * calculate handler validates its inputs, converts units, writes the result into pointsCalculated
 * and the points label, and enables the save button; a text watcher on the manual points field
 * also writes pointsCalculated. setDailyPoints stores that shared value and pops the back stack,
 * so it relies on one of those paths having run first.
 */
package com.fennenor.android.wppcalculator;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fennenor.android.wppcalculator.utils.Utility;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Use the {@link DailyCalculatorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DailyCalculatorFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The injected fields are package-private so the generated injector in this package can assign
     * them. They stay null until ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.textViewDailyCalcPoints) TextView textViewDailyCalcPoints;
    @InjectView(R.id.inputDailyCalcPoints) MaterialEditText editTextDailyCalcPoints;

    /**
     * Views for the formula-based calculator, whose card is shown when Utility.isPointsPlus
     * returns true.
     */
    @InjectView(R.id.cardViewDailyPointsCalc) CardView cardViewDailyPointsCalc;
    @InjectView(R.id.inputDailyCalcHeight) MaterialEditText editTextDailyCalcHeight;
    @InjectView(R.id.inputDailyCalcWeight) MaterialEditText editTextDailyCalcWeight;
    @InjectView(R.id.inputDailyCalcAge) MaterialEditText editTextDailyCalcAge;

    @InjectView(R.id.radioGroupHeight) RadioGroup radioGroupHeight;
    @InjectView(R.id.radioGroupWeight) RadioGroup radioGroupWeight;
    @InjectView(R.id.radioGroupGender) RadioGroup radioGroupGender;

    /**
     * Views for the classic calculator, shown in the other case; they mirror the set above and add
     * two spinners.
     */
    @InjectView(R.id.cardViewDailyPointsCalcClassic) CardView cardViewDailyPointsCalcClassic;
    @InjectView(R.id.inputDailyCalcHeightClassic) MaterialEditText editTextDailyCalcHeightClassic;
    @InjectView(R.id.inputDailyCalcWeightClassic) MaterialEditText editTextDailyCalcWeightClassic;
    @InjectView(R.id.inputDailyCalcAgeClassic) MaterialEditText editTextDailyCalcAgeClassic;

    @InjectView(R.id.radioGroupHeightClassic) RadioGroup radioGroupHeightClassic;
    @InjectView(R.id.radioGroupWeightClassic) RadioGroup radioGroupWeightClassic;
    @InjectView(R.id.radioGroupGenderClassic) RadioGroup radioGroupGenderClassic;

    @InjectView(R.id.spinnerDailyCalcClassicActivity) Spinner spinnerClassicActivity;
    @InjectView(R.id.spinnerDailyCalcClassicNursing) Spinner spinnerClassicNursing;

    @InjectView(R.id.buttonDailyPointsCalcSetPoints) Button buttonDailyPointsCalcSetPoints;

    @OnClick(R.id.buttonDailyPointsCalculate)
    public void calculatePoints() {
        // pointsTEE stays 0 when no gender button is checked, which sends the result to the floor
        // further down.
        double pointsTEE = 0.0;
        double targetPoints;

        // All three fields are validated before the combined check, so each bad field gets its own
        // error mark rather than only the first one.
        boolean validateAge = validateCalculator(editTextDailyCalcAge);
        boolean validateWeight = validateCalculator(editTextDailyCalcWeight);
        boolean validateHeight = validateCalculator(editTextDailyCalcHeight);

        if (validateAge && validateWeight && validateHeight) {
            double doubleAge = Double.parseDouble(editTextDailyCalcAge.getText().toString());
            double doubleWeight = Double.parseDouble(editTextDailyCalcWeight.getText().toString());
            double doubleHeight = Double.parseDouble(editTextDailyCalcHeight.getText().toString());

            // Pounds to kilograms
            int checkedWeightUnit = radioGroupWeight.getCheckedRadioButtonId();
            switch(checkedWeightUnit) {
                case R.id.radioButtonLbs:
                    // Uses 0.453592 kilograms per pound; any other checked button, or none, leaves
                    // the entered value as kilograms.
                    doubleWeight *= 0.453592;
                    break;
                default:
                    break;
            }

            // Inches to meters
            int checkedHeightUnit = radioGroupHeight.getCheckedRadioButtonId();
            switch(checkedHeightUnit) {
                case R.id.radioButtonInches:
                    // Uses 0.0254 meters per inch; otherwise the entered height is taken as
                    // meters.
                    doubleHeight *= 0.0254;
                    break;
                default:
                    break;
            }

            int checkedGender = radioGroupGender.getCheckedRadioButtonId();
            switch(checkedGender) {
                case R.id.radioButtonMale:
                    // Example: age 30, 70 kg, 1.75 m gives 864 - 291.6 + 1.12 × (994 + 880.25) =
                    // 2671.56.
                    pointsTEE = 864 - (9.72 * doubleAge) + 1.12 * ((14.2 * doubleWeight) + (503 * doubleHeight));
                    break;
                case R.id.radioButtonFemale:
                    pointsTEE = 387 - (7.31 * doubleAge) + 1.14 * ((10.9 * doubleWeight) + (660.7 * doubleHeight));
                    break;
                default:
                    break;
            }

            // Continuing the example: 0.9 × 2671.56 + 200 - 1000 = 1604.40, which is above the
            // 1000 floor; divided by 35 that is 45.84, rounded to 46. Math.round returns a long
            // that widens back to double. With pointsTEE at 0, the floor gives 1000 / 35, rounded
            // to 29.
            targetPoints = Math.round(Math.max(((0.9 * pointsTEE) + 200 - 1000), 1000)/35);
            // Example: 46 - 11 = 35, which stays inside the 26..71 range. The zero case gives 29 -
            // 11 = 18, which is lifted to 26.
            targetPoints = Math.max(targetPoints - 7 - 4, 26);
            targetPoints = Math.min(targetPoints, 71);

            // Kept in the shared field so that setDailyPoints saves exactly the number shown in
            // the label.
            pointsCalculated = targetPoints;
            textViewDailyCalcPoints.setText("Points: " + Double.toString(pointsCalculated));
            // Enabling the button here is what allows the result to be saved; resetDailyPointsCalc
            // disables it again.
            buttonDailyPointsCalcSetPoints.setEnabled(true);
            buttonDailyPointsCalcSetPoints.setTextColor(getResources().getColor(R.color.accent));
        }
    }

    @OnClick(R.id.buttonDailyPointsCalculateClassic)
    public void calculatePointsClassic() {
        double weightPoints;
        double agePoints;
        double genderPoints;
        double activityPoints;
        double heightPoints;
        double nursingPoints;

        boolean validateAgeClassic = validateCalculator(editTextDailyCalcAgeClassic);
        boolean validateWeightClassic = validateCalculator(editTextDailyCalcWeightClassic);
        boolean validateHeightClassic = validateCalculator(editTextDailyCalcHeightClassic);

        if (validateAgeClassic && validateWeightClassic && validateHeightClassic) {
            // Parse entry fields into Doubles for Math Options & Determine Radio Button Settings
            double doubleAgeClassic = Double.parseDouble(editTextDailyCalcAgeClassic.getText().toString());
            double doubleWeightClassic = Double.parseDouble(editTextDailyCalcWeightClassic.getText().toString());
            double doubleHeightClassic = Double.parseDouble(editTextDailyCalcHeightClassic.getText().toString());

            // Points from Weight - (1 point for every 10 lbs)
            int checkedWeightUnit = radioGroupWeightClassic.getCheckedRadioButtonId();
            weightPoints = 0;
            switch(checkedWeightUnit) {
                case R.id.radioButtonLbsClassic:
                    // One point per 10 lb, with no rounding, so 185 lb gives 18.5; kilograms are
                    // first converted at 2.20462 lb per kg. With no unit checked, weight adds 0.
                    weightPoints = 0.1 * doubleWeightClassic;
                    break;
                case R.id.radioButtonKgClassic:
                    weightPoints = 0.1 * (2.20462 * doubleWeightClassic);
                    break;
                default:
                    break;
            }

            // Points from Gender - (M: 8 points, F: 2 points)
            int checkedGender = radioGroupGenderClassic.getCheckedRadioButtonId();
            genderPoints = 0;
            switch(checkedGender) {
                case R.id.radioButtonMaleClassic:
                    genderPoints = 8;
                    break;
                case R.id.radioButtonFemaleClassic:
                    genderPoints = 2;
                    break;
                default:
                    break;
            }

            // Points from Activity Level - (Spinner position, multiply by 2)
            int checkedActivity = spinnerClassicActivity.getSelectedItemPosition();
            // Spinner positions count from 0, so the first entry in each spinner adds nothing, and
            // the score depends on the order of the entries.
            activityPoints = checkedActivity * 2;

            // Points from Nursing - (Spinner position, multiply by 5)
            int checkedNursing = spinnerClassicNursing.getSelectedItemPosition();
            nursingPoints = checkedNursing * 5;

            // Points from Age - (over 58: 0, 48-58: 1, 38-47: 2, 27-37: 3, 17-26: 4)
            agePoints = 0;
            // Ages under 17 fall through every branch and keep 0 points.
            if (doubleAgeClassic > 58) agePoints = 0;
            else if (48 <= doubleAgeClassic && doubleAgeClassic <= 58) agePoints = 1;
            else if (38 <= doubleAgeClassic && doubleAgeClassic <= 47) agePoints = 2;
            else if (27 <= doubleAgeClassic && doubleAgeClassic <= 37) agePoints = 3;
            else if (17 <= doubleAgeClassic && doubleAgeClassic <= 26) agePoints = 4;

            // Points from Height - Add points for being above certain height limits
            // (<61: 0, 61 - 70: 1, 70> 2)
            int checkedHeightUnit = radioGroupHeightClassic.getCheckedRadioButtonId();
            double heightInches = 0;
            heightPoints = 0;

            switch(checkedHeightUnit) {
                case R.id.radioButtonInchesClassic:
                    heightInches = doubleHeightClassic;
                    break;
                case R.id.radioButtonMetersClassic:
                    // Meters are converted back to inches; for example, 1.75 m / 0.0254 = 68.9 in,
                    // which scores 1. With no unit checked, heightInches stays 0 and scores 0.
                    heightInches = doubleHeightClassic / 0.0254;
                    break;
                default:
                    break;
            }

            if (heightInches < 61) heightPoints = 0;
            else if (heightInches >= 61 && heightInches <= 70) heightPoints = 1;
            else if (heightInches > 70) heightPoints = 2;

            // Total up the points
            pointsCalculated = weightPoints + genderPoints + activityPoints + nursingPoints + agePoints + heightPoints;
            // Example: male 8 + 180 lb 18 + activity position 1 giving 2 + nursing 0 + age 30
            // giving 3 + 1.75 m giving 1 = 32, which lies inside 18..44 and is kept. Fractional
            // totals such as 32.5 are shown as they are.
            if (pointsCalculated < 18) pointsCalculated = 18;
            else if (pointsCalculated > 44) pointsCalculated = 44;

            textViewDailyCalcPoints.setText("Points: " + Double.toString(pointsCalculated));
            buttonDailyPointsCalcSetPoints.setEnabled(true);
            buttonDailyPointsCalcSetPoints.setTextColor(getResources().getColor(R.color.accent));
        }
    }

    @OnClick(R.id.buttonDailyPointsReset)
    public void resetDailyPointsCalc() {
        // Clears only the formula calculator's three inputs; the classic inputs and
        // pointsCalculated keep their values.
        editTextDailyCalcAge.getText().clear();
        editTextDailyCalcWeight.getText().clear();
        editTextDailyCalcHeight.getText().clear();
        textViewDailyCalcPoints.setText("Points: 0.0");
        // The button is greyed and disabled, so the stale result cannot be saved by tapping it.
        buttonDailyPointsCalcSetPoints.setTextColor(Color.rgb(204, 204, 204));
        buttonDailyPointsCalcSetPoints.setEnabled(false);
    }

    @OnClick(R.id.buttonDailyPointsCalcSetPoints)
    public void setDailyPoints() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = defaultPrefs.edit();
        // Saved as a float under the key held in the appsettings_dailyallowance string, so readers
        // must use getFloat with that same key.
        editor.putFloat(getString(R.string.appsettings_dailyallowance), (float)pointsCalculated);
        // commit writes synchronously, so the value is stored before the fragment leaves the back
        // stack; its boolean result is ignored.
        editor.commit();
        // The entry with id 1 and everything above it are popped.
        getFragmentManager().popBackStack(1, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Holds the shared result that setDailyPoints saves. Both calculate methods and the
     * manual-entry watcher write it, and whichever ran last wins.
     */
    private double pointsCalculated;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DailyCalculatorFragment.
     */
    public static DailyCalculatorFragment newInstance() {
        // Sets an empty argument bundle; nothing in this class reads arguments back.
        DailyCalculatorFragment fragment = new DailyCalculatorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DailyCalculatorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_dailypointscalc, container, false);
        // This must come before any use of the injected fields below, which are null until it
        // runs.
        ButterKnife.inject(this, rootView);
        ViewCompat.setElevation(rootView, 50);

        // Lets the user type an allowance directly instead of calculating one; the typed value
        // goes straight into pointsCalculated.
        editTextDailyCalcPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field resets the value to 0. Text that is not a number yet, such as a
                // lone ".", keeps the last value.
                if(s.length() == 0) {
                    pointsCalculated = 0.0;
                    textViewDailyCalcPoints.setText("Points: 0.0");
                }
                else if (validateCalculator(editTextDailyCalcPoints)) {
                    pointsCalculated = Double.parseDouble(s.toString());
                    textViewDailyCalcPoints.setText("Points: " + s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only one calculator card is visible. The other is GONE and takes no space, but its views
        // are still injected.
        if(Utility.isPointsPlus(getActivity())) {
            cardViewDailyPointsCalc.setVisibility(View.VISIBLE);
            cardViewDailyPointsCalcClassic.setVisibility(View.GONE);
        }
        else {
            cardViewDailyPointsCalc.setVisibility(View.GONE);
            cardViewDailyPointsCalcClassic.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("Daily Points Calculator");
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Accepts any text that Float.parseFloat accepts, including surrounding spaces and exponents
     * such as 1e2. Empty text throws, so the field is marked invalid and false is returned.
     */
    public boolean validateCalculator(MaterialEditText editText) {
        boolean isValid = true;
        try {
            Float.parseFloat(editText.getText().toString());
        } catch (NumberFormatException nfe) {
            Log.d("CalculatorFragment", nfe.toString());
            editText.setError("Invalid Value!");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Allows an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Callback a host activity implements to receive a Uri from onButtonPressed.
         */
        public void onFragmentInteraction(Uri uri);
    }

}
