/*
 * Shows the entries dated today in a RecyclerView, read from FoodPointDataSource into one list
 * that the adapter holds. onCreateView builds the list and loads it once. setUserVisibleHint loads
 * it again whenever the pager makes this page current, but only after the view and adapter exist.
 * Each load opens the data source, replaces the list's contents, closes the source and tells the
 * adapter to rebind.
 */
package com.fennenor.android.wppcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists today's entries from tbl_foodPointsAll through DailyPointsAdapter. The list is read again
 * each time the tab is shown, so entries added on the other tabs appear.
 */
public class DailyPointsFragment extends Fragment {

    private static final String ARG_POSITION = "position";

    private RecyclerView.Adapter mAdapter;
    private List<FoodPoint> values = new ArrayList<>();
    private int position;

    /**
     * The position goes into the arguments Bundle, which the fragment manager restores when it
     * re-creates the fragment; onCreate reads it back from there.
     */
    public static DailyPointsFragment newInstance(int position) {
        DailyPointsFragment f = new DailyPointsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments that newInstance sets; without them getArguments() is null and this
        // line throws.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dailypoints, container, false);
        ViewCompat.setElevation(rootView, 50);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewDailyPoints);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps this list object, which updateData refills in place.
        mAdapter = new DailyPointsAdapter(values, getActivity());
        recyclerView.setAdapter(mAdapter);
        updateData();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreateView has made the adapter, so a null adapter
        // skips the refresh and onCreateView does the first load itself.
        if (isVisibleToUser && mAdapter != null) {
            updateData();
        }
    }

    private void updateData() {
        values.clear();
        FoodPointDataSource datasource = new FoodPointDataSource(getActivity());
        datasource.open();
        // Only the day is formatted, e.g. 2014-03-01, and the data source returns the rows whose
        // stored dates, such as "2014-03-01 12:15 PM", fall on that day.
        values.addAll(datasource.getAllFoodPointsForDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        datasource.close();
        mAdapter.notifyDataSetChanged();
    }
}
