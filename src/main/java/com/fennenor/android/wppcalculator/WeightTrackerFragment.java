/*
 * Shows the nutrition-entry card. newInstance stores a position in the arguments bundle, onCreate
 * reads it back, and onCreateView inflates fragment_card, binds the views and titles the two
 * toolbars. The three button handlers are attached by the view injector and only show a toast,
 * with calculate also scrolling the card to its bottom.
 */
package com.fennenor.android.wppcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class WeightTrackerFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    private int position;
    TextView textView;
    
    @InjectView(R.id.card_toolbar) Toolbar toolbarCard;
    @InjectView(R.id.card_toolbar_two) Toolbar toolbarCard2;
    @InjectView(R.id.scrollMain) ScrollView scrollviewMain;

    @InjectView(R.id.editTextFat) EditText editTextFat;
    @InjectView(R.id.editTextCarbs) EditText editTextCarbs;
    @InjectView(R.id.editTextFiber) EditText editTextFiber;
    @InjectView(R.id.editTextProtein) EditText editTextProtein;
    @InjectView(R.id.editTextServings) EditText editTextServings;
    @InjectView(R.id.editTextFoodName) EditText editTextFoodName;

    @OnClick(R.id.buttonCalculate)
    public void calculatePoints() {

        Toast.makeText(getActivity(), "Calculate Button Pushed!", Toast.LENGTH_SHORT).show();

        // Posting defers the scroll until queued layout work has run, so fullScroll sees the final
        // content height and reaches the last child.
        scrollviewMain.post(new Runnable() {
            @Override
            public void run() {
                scrollviewMain.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    @OnClick(R.id.buttonReset)
    public void resetCalculator() {

        Toast.makeText(getActivity(), "Reset Button Pushed!", Toast.LENGTH_SHORT).show();

    }

    @OnClick(R.id.buttonAddToTracker)
    public void addToTracker() {

        Toast.makeText(getActivity(), "Add to Tracker Button Pushed!", Toast.LENGTH_SHORT).show();

    }


    public static WeightTrackerFragment newInstance(int position) {
        WeightTrackerFragment f = new WeightTrackerFragment();
        // The position travels in the arguments bundle rather than in a field so it survives the
        // framework recreating the fragment; onCreate reads it back from there.
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        f.setArguments(b);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card, container, false);
        // Injection must come before the setTitle calls below, because the toolbar fields are null
        // until it runs.
        ButterKnife.inject(this, rootView);

        // ViewCompat applies the elevation only where the platform supports it and does nothing on
        // older versions.
        ViewCompat.setElevation(rootView, 50);

        toolbarCard.setTitle("Nutritional Facts");
        toolbarCard2.setTitle("Tracker Actions");

        return rootView;
    }
}
