/*
 * Wires a CardFragment to its inflated layout. inject looks up each view by id in the given source
 * and casts it into the matching fragment field. It then attaches debounced click listeners that
 * call the fragment's calculate, reset and add-to-tracker methods. reset nulls the nine view
 * fields so the fragment stops holding discarded views, but it leaves the click listeners on the
 * views. inject has to run before any of those fields are read.
 */
package com.fennenor.android.wppcalculator;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fennenor.android.wppcalculator.CardFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field or method in that error. Each cast below fails if the layout declares a different view
    // type for that id.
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
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a fast double tap calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.calculatePoints();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonReset, "method 'resetCalculator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetCalculator();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonAddToTracker, "method 'addToTracker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addToTracker();
      }
    });
  }

  public static void reset(com.fennenor.android.wppcalculator.CardFragment target) {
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
