/*
 * Binds the views of an inflated calculator layout into a CalculatorFragment's fields, wires its
 * click handlers, and can clear those fields again. inject looks up each view by id in source
 * through the Finder, casts it to the field's type and stores it on target. For the six buttons
 * that have actions it also installs a click listener that calls the matching fragment method.
 * reset nulls only the fields inject assigned, so any use of them between reset and the next
 * inject meets null.
 */
package com.fennenor.android.wppcalculator;

import android.view.View;

import butterknife.ButterKnife;

public class CalculatorFragment$$ViewInjector {
  /**
   * Each findRequiredView throws when the id is absent from source. Its third argument names the
   * field or method being bound, so the failure message says which binding broke. The order of
   * lookups does not matter to the result, since each id is found independently.
   */
  public static void inject(ButterKnife.Finder finder, final com.fennenor.android.wppcalculator.CalculatorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardviewPointsPlus, "field 'cardviewPointsPlus'");
    // The cast throws ClassCastException if the layout declares a different widget type under this
    // id. The same holds for every cast below, including the MaterialEditText fields.
    target.cardviewPointsPlus = (android.support.v7.widget.CardView) view;
    view = finder.findRequiredView(source, R.id.cardviewClassicPoints, "field 'cardviewClassicPoints'");
    target.cardviewClassicPoints = (android.support.v7.widget.CardView) view;
    view = finder.findRequiredView(source, R.id.card_toolbar, "field 'toolbarCard'");
    target.toolbarCard = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.card_toolbar_two, "field 'toolbarCard2'");
    target.toolbarCard2 = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.card_toolbar_ClassicPoints, "field 'toolbarClassicPoints'");
    target.toolbarClassicPoints = (android.support.v7.widget.Toolbar) view;
    view = finder.findRequiredView(source, R.id.scrollMain, "field 'scrollviewMain'");
    target.scrollviewMain = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.editTextFat, "field 'editTextFat'");
    target.editTextFat = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextCarbs, "field 'editTextCarbs'");
    target.editTextCarbs = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextFiber, "field 'editTextFiber'");
    target.editTextFiber = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextProtein, "field 'editTextProtein'");
    target.editTextProtein = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextServings, "field 'editTextServings'");
    target.editTextServings = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextClassicCalories, "field 'editTextClassicCalories'");
    target.editTextClassicCalories = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextClassicFat, "field 'editTextClassicFat'");
    target.editTextClassicFat = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextClassicFiber, "field 'editTextClassicFiber'");
    target.editTextClassicFiber = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextClassicServings, "field 'editTextClassicServings'");
    target.editTextClassicServings = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.editTextFoodName, "field 'editTextFoodName'");
    target.editTextFoodName = (com.rengwuxian.materialedittext.MaterialEditText) view;
    view = finder.findRequiredView(source, R.id.textViewPoints, "field 'textViewPoints'");
    target.textViewPoints = (android.widget.TextView) view;
    // The description names both the field and the click method, because this one view serves both
    // bindings: it is stored on target and then gets the listener.
    view = finder.findRequiredView(source, R.id.buttonAddToTracker, "field 'buttonAddToTracker' and method 'addToTracker'");
    target.buttonAddToTracker = (android.widget.Button) view;
    // DebouncingOnClickListener passes only the first of several rapid clicks on to doClick, so a
    // fast double tap does not run addToTracker twice. doClick ignores the clicked view and always
    // calls the same fragment method.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addToTracker();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonAddToFoodList, "field 'buttonAddToFoodList' and method 'addToFoodList'");
    target.buttonAddToFoodList = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addToFoodList();
        }
      });
    // The calculate and reset buttons have no field in the fragment. Here the looked-up view is
    // used only to attach the listener, and reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.buttonCalculate, "method 'calculatePointsPlus'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.calculatePointsPlus();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonClassicCalculate, "method 'calculatePointsClassic'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.calculatePointsClassic();
        }
      });
    // Both reset buttons, one on each calculator card, call the same resetCalculator. That method
    // clears the inputs of both cards, not just the card the button sits on.
    view = finder.findRequiredView(source, R.id.buttonReset, "method 'resetCalculator'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.resetCalculator();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonClassicReset, "method 'resetCalculator'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.resetCalculator();
        }
      });
  }

  /**
   * Nulls exactly the nineteen fields inject assigned. The click listeners stay attached to the
   * views themselves; only the fragment's references to the views are dropped.
   */
  public static void reset(com.fennenor.android.wppcalculator.CalculatorFragment target) {
    target.cardviewPointsPlus = null;
    target.cardviewClassicPoints = null;
    target.toolbarCard = null;
    target.toolbarCard2 = null;
    target.toolbarClassicPoints = null;
    target.scrollviewMain = null;
    target.editTextFat = null;
    target.editTextCarbs = null;
    target.editTextFiber = null;
    target.editTextProtein = null;
    target.editTextServings = null;
    target.editTextClassicCalories = null;
    target.editTextClassicFat = null;
    target.editTextClassicFiber = null;
    target.editTextClassicServings = null;
    target.editTextFoodName = null;
    target.textViewPoints = null;
    target.buttonAddToTracker = null;
    target.buttonAddToFoodList = null;
  }
}
