/*
 * Connects WeightTrackerFragment to its inflated layout. inject looks up each view by id in
 * source, casts it to the field's type and stores it, then wires three buttons to the fragment's
 * calculatePoints, resetCalculator and addToTracker methods. reset clears the view fields again,
 * so inject belongs after inflation and reset after the view is torn down.
 */
package com.fennenor.android.wppcalculator;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WeightTrackerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fennenor.android.wppcalculator.WeightTrackerFragment target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field in its message, when the id is absent from
    // source. So every id here must exist in the inflated layout, and each cast below fails if the
    // view is of another type.
    view = finder.findRequiredView(source, R.id.card_toolbar, "field 'toolbarCard'");
    target.toolbarCard = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.card_toolbar_two, "field 'toolbarCard2'");
    target.toolbarCard2 = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.scrollMain, "field 'scrollviewMain'");
    target.scrollviewMain = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.editTextFat, "field 'editTextFat'");
    target.editTextFat = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextCarbs, "field 'editTextCarbs'");
    target.editTextCarbs = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextFiber, "field 'editTextFiber'");
    target.editTextFiber = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextProtein, "field 'editTextProtein'");
    target.editTextProtein = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextServings, "field 'editTextServings'");
    target.editTextServings = (EditText) view;
    view = finder.findRequiredView(source, R.id.editTextFoodName, "field 'editTextFoodName'");
    target.editTextFoodName = (EditText) view;
    view = finder.findRequiredView(source, R.id.buttonCalculate, "method 'calculatePoints'");
    // The debouncing listener ignores clicks until the main thread has re-enabled it after the
    // previous click, so a fast double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.calculatePoints();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonReset, "method 'resetCalculator'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.resetCalculator();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonAddToTracker, "method 'addToTracker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.addToTracker();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners set in inject stay on the buttons and
   * keep their reference to target.
   */
  public static void reset(com.fennenor.android.wppcalculator.WeightTrackerFragment target) {
    target.toolbarCard = null;
    target.toolbarCard2 = null;
    target.scrollviewMain = null;
    target.editTextFat = null;
    target.editTextCarbs = null;
    target.editTextFiber = null;
    target.editTextProtein = null;
    target.editTextServings = null;
    target.editTextFoodName = null;
  }
}
