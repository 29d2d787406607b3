/*
 * Shows one page of the tutorial. newInstance puts the page index into the arguments bundle,
 * onCreate copies it into mPosition, and onCreateView inflates fragment_tutorial, binds its views
 * and fills them from string and drawable resources chosen by that index. Indexes 0 to 4 each pick
 * a page; the first two hide the image and the last three show a screenshot.
 */
package com.fennenor.android.wppcalculator.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fennenor.android.wppcalculator.R;

public class TutorialFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    @InjectView(R.id.textviewTutorialHeader) TextView textviewTutorialHeader;
    @InjectView(R.id.textviewTutorialDesc) TextView textviewTutorialDesc;
    @InjectView(R.id.imageViewTutorial) ImageView imageViewTutorial;

    /**
     * Page index taken from the arguments; it stays 0 when no arguments were set, which selects
     * the intro page.
     */
    private int mPosition;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment TutorialFragment.
     */
    public static TutorialFragment newInstance(int param1) {
        // Storing the index in the arguments bundle lets it survive the framework recreating the
        // fragment through the no-argument constructor, which would lose plain field values.
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public TutorialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Binding must happen before the switch, since every case writes to the injected fields.
        ButterKnife.inject(this, v);

        // For example, newInstance(3) gives the daily points title, description and image. An
        // index outside 0 to 4 hits default and leaves whatever the layout itself defines, with
        // the image still visible.
        switch (mPosition) {
            case 0:
                // INTRO TAB
                textviewTutorialHeader.setText(getString(R.string.intro_tabintro_title));
                textviewTutorialDesc.setText(getString(R.string.intro_tabintro_desc));
                // GONE also removes the image's space from the layout, so these text-only pages
                // leave no empty area where a screenshot would be.
                imageViewTutorial.setVisibility(View.GONE);
                break;
            case 1:
                // CALCULATOR TAB
                textviewTutorialHeader.setText(getString(R.string.intro_tabcalculator_title));
                textviewTutorialDesc.setText(getString(R.string.intro_tabcalculator_desc));
                imageViewTutorial.setVisibility(View.GONE);
                break;
            case 2:
                // TRACKER TAB
                textviewTutorialHeader.setText(getString(R.string.intro_tabtracker_title));
                textviewTutorialDesc.setText(getString(R.string.intro_tabtracker_desc));
                imageViewTutorial.setImageResource(R.drawable.tutorial_dailytracker);
                break;
            case 3:
                // DAILY POINTS TAB
                textviewTutorialHeader.setText(getString(R.string.intro_tabdailypoints_title));
                textviewTutorialDesc.setText(getString(R.string.intro_tabdailypoints_desc));
                imageViewTutorial.setImageResource(R.drawable.tutorial_dailypoints);
                break;
            case 4:
                // FOOD LIST TAB
                textviewTutorialHeader.setText(getString(R.string.intro_tabfoodlist_title));
                textviewTutorialDesc.setText(getString(R.string.intro_tabfoodlist_desc));
                imageViewTutorial.setImageResource(R.drawable.tutorial_foodlist);
                break;
            default:
                break;
        }

        return v;
    }

}
