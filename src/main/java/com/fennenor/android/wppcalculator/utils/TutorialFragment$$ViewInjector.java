/*
 * Binds TutorialFragment's header text, description text and image from source by id, failing if
 * any is missing or of the wrong type. reset nulls the three fields once the view is gone, and
 * inject must run again before they are used.
 */
package com.fennenor.android.wppcalculator.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennenor.android.wppcalculator.R;

public class TutorialFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.fennenor.android.wppcalculator.utils.TutorialFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textviewTutorialHeader, "field 'textviewTutorialHeader'");
    target.textviewTutorialHeader = (TextView) view;
    view = finder.findRequiredView(source, R.id.textviewTutorialDesc, "field 'textviewTutorialDesc'");
    target.textviewTutorialDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageViewTutorial, "field 'imageViewTutorial'");
    target.imageViewTutorial = (ImageView) view;
  }

  public static void reset(com.fennenor.android.wppcalculator.utils.TutorialFragment target) {
    target.textviewTutorialHeader = null;
    target.textviewTutorialDesc = null;
    target.imageViewTutorial = null;
  }
}
