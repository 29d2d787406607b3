/*
 * Shows one calculator card: a scrollable form of nutrient and food fields under two titled
 * toolbars, with three buttons. newInstance stores a position in the argument bundle, and onCreate
 * reads it back. onCreateView inflates the layout, binds the fields and click handlers through
 * ButterKnife, then styles the card. Each handler shows a toast, and calculate also scrolls to the
 * end of the form.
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

public class CardFragment  extends Fragment {

    private static final String ARG_POSITION = "position";

    @InjectView(R.id.card_toolbar) Toolbar toolbarCard;
    @InjectView(R.id.card_toolbar_two) Toolbar toolbarCard2;
    @InjectView(R.id.scrollMain) ScrollView scrollviewMain;
    @InjectView(R.id.editTextFat) EditText editTextFat;
    @InjectView(R.id.editTextCarbs) EditText editTextCarbs;
    @InjectView(R.id.editTextFiber) EditText editTextFiber;
    @InjectView(R.id.editTextProtein) EditText editTextProtein;
    @InjectView(R.id.editTextServings) EditText editTextServings;
    @InjectView(R.id.editTextFoodName) EditText editTextFoodName;

    TextView textView;
    private int position;

    @OnClick(R.id.buttonCalculate)
    public void calculatePoints() {
        // TODO Calculate the WPP Value - include serving data.
        Toast.makeText(getActivity(),"Calculate Button Pushed!", Toast.LENGTH_SHORT).show();

        // Posting defers the scroll until queued layout work has run, so fullScroll measures the
        // current content height and lands on the bottom.
        scrollviewMain.post(new Runnable() {
            @Override
            public void run() {
                scrollviewMain.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @OnClick(R.id.buttonReset)
    public void resetCalculator() {
        // TODO Reset the Calculator
        Toast.makeText(getActivity(),"Reset Button Pushed!", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.buttonAddToTracker)
    public void addToTracker() {
        Toast.makeText(getActivity(),"Add to Tracker Button Pushed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * onCreate reads the position from this arguments bundle, so the fragment must be created here
     * rather than through the bare constructor.
     */
    public static CardFragment newInstance(int position) {
        CardFragment f = new CardFragment();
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        View rootView = inflater.inflate(R.layout.fragment_card, container, false);
        // Binding must come before the toolbar calls below, since the annotated fields stay null
        // until inject fills them.
        ButterKnife.inject(this, rootView);

        // Elevation is given in pixels, so the shadow depth varies with screen density.
        ViewCompat.setElevation(rootView, 50);

        // Toolbars inside the cards
        toolbarCard.setTitle("Nutritional Facts");
        toolbarCard2.setTitle("Tracker Actions");

        return rootView;
    }
}
