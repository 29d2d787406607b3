/*
 * Copies the view with id cardViewFoodListLimited from the source into the fragment's card view
 * field; the finder reports an error if that view is absent, and reset nulls the field again.
 */
package com.fennenor.android.wppcalculator;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

public class FoodListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fennenor.android.wppcalculator.FoodListFragment target, Object source) {
    View view = finder.findRequiredView(source, R.id.cardViewFoodListLimited, "field 'cardViewFoodListLimited'");
    target.cardViewFoodListLimited = (CardView) view;
  }

  public static void reset(com.fennenor.android.wppcalculator.FoodListFragment target) {
    target.cardViewFoodListLimited = null;
  }
}
