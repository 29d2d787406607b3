/*
 * Binds every view field of TrackerFragment to its view found in the given source by id, and
 * routes taps on the two add buttons to the fragment's addManualPoints and addActivity. reset
 * nulls the same fields again. Each lookup passes a description of the field, and of the method
 * where there is one, which findRequiredView uses in its failure message when the layout lacks
 * that id.
 */
package com.fennenor.android.wppcalculator;

import android.view.View;

import butterknife.ButterKnife;

public class TrackerFragment$$ViewInjector {
	/**
	 * Every lookup goes through source, so this must run only after the fragment's layout has been
	 * inflated. TrackerFragment.onCreateView calls ButterKnife.inject(this, rootView) right after
	 * inflating and before it touches any toolbar or text view.
	 */
	public static void inject(ButterKnife.Finder finder, final com.fennenor.android.wppcalculator.TrackerFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cardviewDailyPoints, "field 'cardViewDailyPoints'");
		target.cardViewDailyPoints = (android.support.v7.widget.CardView) view;
		view = finder.findRequiredView(source, R.id.cardtoolbarTrackedPoints, "field 'toolbarTrackedPoints'");
		target.toolbarTrackedPoints = (android.support.v7.widget.Toolbar) view;
		view = finder.findRequiredView(source, R.id.cardtoolbarManualEntry, "field 'toolbarManualEntry'");
		target.toolbarManualEntry = (android.support.v7.widget.Toolbar) view;
		view = finder.findRequiredView(source, R.id.cardtoolbarActivityPoints, "field 'toolbarActivityPoints'");
		target.toolbarActivityPoints = (android.support.v7.widget.Toolbar) view;
		view = finder.findRequiredView(source, R.id.card_toolbar_dailypoints, "field 'toolbarCardDailyPoints'");
		target.toolbarCardDailyPoints = (android.support.v7.widget.Toolbar) view;
		view = finder.findRequiredView(source, R.id.scrollMain, "field 'scrollviewMain'");
		target.scrollviewMain = (android.widget.ScrollView) view;
		view = finder.findRequiredView(source, R.id.textViewPointsAllowed, "field 'textViewPointsAllowed'");
		target.textViewPointsAllowed = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.textViewPointsUsed, "field 'textViewPointsUsed'");
		target.textViewPointsUsed = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.textViewPointsRemaining, "field 'textViewPointsRemaining'");
		target.textViewPointsRemaining = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.textViewBonusPoints, "field 'textViewBonusPoints'");
		target.textViewBonusPoints = (android.widget.TextView) view;
		view = finder.findRequiredView(source, R.id.buttonAddManual, "field 'buttonAddManual' and method 'addManualPoints'");
		target.buttonAddManual = (android.widget.Button) view;
		// The listener is attached to the view just found, not to the field, so it stays on the
		// button even after reset clears the field. Each accepted click calls addManualPoints on
		// the target captured by this method.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
				android.view.View p0
			) {
				target.addManualPoints();
			}
		});
		// No click handler is bound here, so the lookup result is cast and stored directly without
		// going through the shared view variable.
		target.editTextManualFoodName = (com.rengwuxian.materialedittext.MaterialEditText) finder.findRequiredView(source, R.id.editTextManualFoodName, "field 'editTextManualFoodName'");
		view = finder.findRequiredView(source, R.id.editTextManualPoints, "field 'editTextManualPoints'");
		target.editTextManualPoints = (com.rengwuxian.materialedittext.MaterialEditText) view;
		view = finder.findRequiredView(source, R.id.buttonAddActivity, "field 'buttonAddActivity' and method 'addActivity'");
		target.buttonAddActivity = (android.widget.Button) view;
		// Same wiring as the manual button: a click on the activity button reaches addActivity on
		// the same target.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override public void doClick(
				android.view.View p0
			) {
				target.addActivity();
			}
		});
		target.editTextActivityWeight = (com.rengwuxian.materialedittext.MaterialEditText) finder.findRequiredView(source, R.id.editTextActivityWeight, "field 'editTextActivityWeight'");
		view = finder.findRequiredView(source, R.id.editTextActivityDuration, "field 'editTextActivityDuration'");
		target.editTextActivityDuration = (com.rengwuxian.materialedittext.MaterialEditText) view;
		view = finder.findRequiredView(source, R.id.radioGroupActivity, "field 'radioGroupActivityLevel'");
		target.radioGroupActivityLevel = (android.widget.RadioGroup) view;
	}

	/**
	 * Clears each field that inject assigned, so the fragment keeps no references to views from a
	 * destroyed layout. Any later use of these fields before the next inject sees null.
	 */
	public static void reset(com.fennenor.android.wppcalculator.TrackerFragment target) {
		target.cardViewDailyPoints = null;
		target.toolbarTrackedPoints = null;
		target.toolbarManualEntry = null;
		target.toolbarActivityPoints = null;
		target.toolbarCardDailyPoints = null;
		target.scrollviewMain = null;
		target.textViewPointsAllowed = null;
		target.textViewPointsUsed = null;
		target.textViewPointsRemaining = null;
		target.textViewBonusPoints = null;
		target.buttonAddManual = null;
		target.editTextManualFoodName = null;
		target.editTextManualPoints = null;
		target.buttonAddActivity = null;
		target.editTextActivityWeight = null;
		target.editTextActivityDuration = null;
		target.radioGroupActivityLevel = null;
	}
}
