/*
 * Binds the views of DailyCalculatorFragment's layout to its fields and connects four buttons to
 * its handler methods, in the shape ButterKnife expects for a view-injection class. inject looks
 * up each view by id in source through the Finder. It casts the view to the field's type and
 * stores it on target. For the buttons it also attaches a DebouncingOnClickListener that calls the
 * matching fragment method. reset undoes the field assignments that inject made.
 */
package com.fennenor.android.wppcalculator;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rengwuxian.materialedittext.MaterialEditText;

public class DailyCalculatorFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which throws when the id is absent from source
     * and uses the quoted description to name the field or method in that error. The layout
     * therefore has to contain all twenty-two ids looked up here.
     */
    public static void inject(ButterKnife.Finder finder, final DailyCalculatorFragment target, Object source) {
        // The single view variable is reused for every lookup. Each cast right after a lookup must
        // match the real widget type in the layout, or a ClassCastException follows.
        View view;
        view = finder.findRequiredView(source, R.id.cardViewDailyPointsCalc, "field 'cardViewDailyPointsCalc'");
        target.cardViewDailyPointsCalc = (CardView) view;
        view = finder.findRequiredView(source, R.id.cardViewDailyPointsCalcClassic, "field 'cardViewDailyPointsCalcClassic'");
        target.cardViewDailyPointsCalcClassic = (CardView) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcPoints, "field 'editTextDailyCalcPoints'");
        target.editTextDailyCalcPoints = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcAge, "field 'editTextDailyCalcAge'");
        target.editTextDailyCalcAge = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcWeight, "field 'editTextDailyCalcWeight'");
        target.editTextDailyCalcWeight = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcHeight, "field 'editTextDailyCalcHeight'");
        target.editTextDailyCalcHeight = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcAgeClassic, "field 'editTextDailyCalcAgeClassic'");
        target.editTextDailyCalcAgeClassic = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcWeightClassic, "field 'editTextDailyCalcWeightClassic'");
        target.editTextDailyCalcWeightClassic = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.inputDailyCalcHeightClassic, "field 'editTextDailyCalcHeightClassic'");
        target.editTextDailyCalcHeightClassic = (MaterialEditText) view;
        view = finder.findRequiredView(source, R.id.radioGroupGender, "field 'radioGroupGender'");
        target.radioGroupGender = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.radioGroupWeight, "field 'radioGroupWeight'");
        target.radioGroupWeight = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.radioGroupHeight, "field 'radioGroupHeight'");
        target.radioGroupHeight = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.radioGroupGenderClassic, "field 'radioGroupGenderClassic'");
        target.radioGroupGenderClassic = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.radioGroupWeightClassic, "field 'radioGroupWeightClassic'");
        target.radioGroupWeightClassic = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.radioGroupHeightClassic, "field 'radioGroupHeightClassic'");
        target.radioGroupHeightClassic = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.spinnerDailyCalcClassicActivity, "field 'spinnerClassicActivity'");
        target.spinnerClassicActivity = (Spinner) view;
        view = finder.findRequiredView(source, R.id.spinnerDailyCalcClassicNursing, "field 'spinnerClassicNursing'");
        target.spinnerClassicNursing = (Spinner) view;
        view = finder.findRequiredView(source, R.id.textViewDailyCalcPoints, "field 'textViewDailyCalcPoints'");
        target.textViewDailyCalcPoints = (TextView) view;
        // This button is both stored in a field and given a listener, because the fragment later
        // enables, disables and recolours it.
        view = finder.findRequiredView(source, R.id.buttonDailyPointsCalcSetPoints, "field 'buttonDailyPointsCalcSetPoints' and method 'setDailyPoints'");
        target.buttonDailyPointsCalcSetPoints = (Button) view;
        // DebouncingOnClickListener ignores further clicks until a runnable it posts to the main
        // thread re-enables it, so a quick double tap runs setDailyPoints once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    // target is final so the anonymous listener can capture it; clicks keep
                    // reaching the injected fragment instance even after reset has run.
                    target.setDailyPoints();
                }
            });
        // The calculate and reset buttons are only wired, not kept in fields, since the fragment
        // never touches them after injection.
        view = finder.findRequiredView(source, R.id.buttonDailyPointsCalculate, "method 'calculatePoints'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.calculatePoints();
                }
            });
        view = finder.findRequiredView(source, R.id.buttonDailyPointsCalculateClassic, "method 'calculatePointsClassic'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.calculatePointsClassic();
                }
            });
        view = finder.findRequiredView(source, R.id.buttonDailyPointsReset, "method 'resetDailyPointsCalc'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.resetDailyPointsCalc();
                }
            });
    }

    /**
     * Clears only the fields that inject assigned; the click listeners stay attached to their
     * views.
     */
    public static void reset(DailyCalculatorFragment target) {
        target.cardViewDailyPointsCalc = null;
        target.cardViewDailyPointsCalcClassic = null;
        target.editTextDailyCalcPoints = null;
        target.editTextDailyCalcAge = null;
        target.editTextDailyCalcWeight = null;
        target.editTextDailyCalcHeight = null;
        target.editTextDailyCalcAgeClassic = null;
        target.editTextDailyCalcWeightClassic = null;
        target.editTextDailyCalcHeightClassic = null;
        target.radioGroupGender = null;
        target.radioGroupWeight = null;
        target.radioGroupHeight = null;
        target.radioGroupGenderClassic = null;
        target.radioGroupWeightClassic = null;
        target.radioGroupHeightClassic = null;
        target.spinnerClassicActivity = null;
        target.spinnerClassicNursing = null;
        target.textViewDailyCalcPoints = null;
        target.buttonDailyPointsCalcSetPoints = null;
    }
}
