/*
 * Shows a sortable list of food entries from the database in a RecyclerView, with menu actions to
 * re-sort the list or add an entry by hand. onCreateView opens the data source, loads every row or
 * at most 20 rows depending on Utility.isPRO, and hands the values list to the adapter. Later
 * refreshes clear and refill that same list object, so the adapter sees the new rows. The
 * connection is reopened in onResume and closed in onPause, while updateData and the add dialog
 * open and close it around their own work. A chosen sort is stored in default shared preferences
 * by setTempSort, and reloads take the column and order from Utility.getTempSortColumn and
 * getTempSortOrder.
 */
package com.fennenor.android.wppcalculator;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fennenor.android.wppcalculator.utils.Utility;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FoodListFragment extends Fragment {

    /**
     * Log tag for errors raised while parsing the typed points value.
     */
    public static String TAG = "FoodListFragment";
    /**
     * Argument bundle key that newInstance writes and onCreate reads.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Filled by ButterKnife.inject in onCreateView through the generated injector, which assigns
     * this package-visible field directly.
     */
    @InjectView(R.id.cardViewFoodListLimited)
    CardView cardViewFoodListLimited;
    private int mYear, mMonth, mDay;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private int position;
    /**
     * The adapter keeps a reference to this list, so refreshes must mutate it in place rather than
     * assign a new list.
     */
    private List<FoodPoint> values = new ArrayList<>();
    private FoodPointDataSource datasource;

    /**
     * Puts the position into the arguments bundle, which Android restores when it re-creates the
     * fragment, unlike constructor parameters.
     */
    public static FoodListFragment newInstance(int position) {
        FoodListFragment f = new FoodListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    public FoodListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been built through newInstance; with no arguments bundle,
        // getArguments returns null.
        position = getArguments().getInt(ARG_POSITION);
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already added by the host or another fragment, so only this
        // fragment's sort and add actions appear.
        menu.clear();
        inflater.inflate(R.menu.menu_foodlist, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean retVal = true;
        // Both of this fragment's own items report the event as handled; any other id is passed to
        // the superclass.
        int id = item.getItemId();
        if (id == R.id.foodlist_sort) {
            showSortDialog();
        } else if (id == R.id.foodlist_add) {
            showAddDialog();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_foodlist, container, false);

        // ViewCompat takes the elevation in pixels.
        ViewCompat.setElevation(rootView, 50);
        // Must run after inflation so the card view can be looked up inside rootView.
        ButterKnife.inject(this, rootView);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recylerViewFoodList);
        // Tells the RecyclerView that item changes never resize it, so it can skip a full layout
        // pass on updates.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // DB Setup - Read or Errors!
        datasource = new FoodPointDataSource(getActivity());
        // onResume, which runs after this method, calls open again.
        datasource.open();

        // Get appropriate current list (either All or Limited to 20)
        if (Utility.isPRO(getActivity())) {
            values = datasource.getAllNamedFoodPoints(Utility.getTempSortColumn(getActivity()), Utility.getTempSortOrder(getActivity()));
        } else {
            values = datasource.getAllNamedFoodPointsLimited(Utility.getTempSortColumn(getActivity()), Utility.getTempSortOrder(getActivity()));
        }

        // Initialize Adapter with list of values
        mAdapter = new FoodListAdapter(values, getActivity());
        // The adapter and the values field now share one list, which updateData refills.
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    /**
     * Reopens the connection that onPause closed.
     */
    @Override
    public void onResume() {
        // Re-open DB connection
        datasource.open();

        super.onResume();
    }

    /**
     * Releases the connection while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        // Close DB connection to be reopened later
        datasource.close();

        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Offers four sort choices with nothing preselected (index -1). The chosen index picks a
     * column and direction; for example, index 3 reloads ordered by "points DESC" and stores
     * points and DESC as the current sort.
     */
    public void showSortDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.listsort_Title))
                .items(new CharSequence[]{
                        getString(R.string.listsort_byName_ASC),
                        getString(R.string.listsort_byName_DESC),
                        getString(R.string.listsort_byPoints_ASC),
                        getString(R.string.listsort_byPoints_DESC)})
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        switch (i) {
                            case 0:
                                // The reload takes the column and order as arguments, so it does
                                // not depend on the preference write that follows. The strings are
                                // placed directly into the ORDER BY clause and must be real column
                                // names.
                                updateData("food", "ASC");
                                setTempSort("food", "ASC");
                                break;
                            case 1:
                                updateData("food", "DESC");
                                setTempSort("food", "DESC");
                                break;
                            case 2:
                                updateData("points", "ASC");
                                setTempSort("points", "ASC");
                                break;
                            case 3:
                                updateData("points", "DESC");
                                setTempSort("points", "DESC");
                                break;
                            // Any other index leaves both the list and the stored sort unchanged.
                            default:
                                break;
                        }
                    }
                })
                .positiveText("Do It!")
                .negativeText(getString(R.string.alertdialog_nevermind))
                .negativeColor(Color.GRAY)
                .show();
    }

    /**
     * Inflates a view with a name field and a points field. Confirming inserts one row into the
     * named list and then refreshes the list in the stored sort order.
     */
    private void showAddDialog() {
        View alertDialogView = View.inflate(getActivity(), R.layout.alertdialog_foodlistadd, null);
        final MaterialEditText foodname = (MaterialEditText) alertDialogView.findViewById(R.id.editTextFoodListFoodName);
        final MaterialEditText points = (MaterialEditText) alertDialogView.findViewById(R.id.editTextFoodListPoints);


        MaterialDialog.Builder builderAddDialog = new MaterialDialog.Builder(getActivity())
                .title("Manual Add to Food List")
                .customView(alertDialogView, true)
                .positiveText("Add")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The trimmed name is inserted even if it is empty.
                        String dbFood = foodname.getText().toString().trim();

                        Double dbPoints;
                        try {
                            // Empty or non-numeric text such as "abc" raises NumberFormatException
                            // and is stored as 0.0, while "2.5" is stored as 2.5.
                            dbPoints = Double.parseDouble(points.getText().toString().trim());
                        } catch (NumberFormatException nfe) {
                            Log.e(TAG, nfe.toString());
                            dbPoints = 0.0;
                        }

                        // Prepare Database Date Format
                        String dateFormat = "yyyy-MM-dd hh:mm a";
                        // hh with a gives a 12-hour clock with an AM/PM marker, formatted in the
                        // device's default locale.
                        String dbDate = new SimpleDateFormat(dateFormat).format(new Date());

                        // Insert new Food date & reopen DB
                        datasource.close();
                        // Replaces the data source with a newly opened one before inserting,
                        // whatever state the old connection was in.
                        datasource = new FoodPointDataSource(getActivity());
                        datasource.open();
                        // After the insert the connection is closed, and updateData reopens and
                        // closes it to reload. For non-PRO users the new row shows only if it
                        // falls within the first 20 in the stored order.
                        datasource.createFoodPoint(dbFood, dbPoints, dbDate);

                        // Close DB Connection (to be re-opened later)
                        datasource.close();

                        // Refresh the list
                        updateData(Utility.getTempSortColumn(getActivity()), Utility.getTempSortOrder(getActivity()));
                    }
                })
                .negativeText(getActivity().getString(R.string.alertdialog_nevermind))
                .negativeColor(Color.GRAY);

        builderAddDialog.show();
    }

    /**
     * Reloads the list with the given sort under the same PRO/limited rule as onCreateView and
     * leaves the data source closed. Any later caller must call open first.
     */
    private void updateData(String column, String order) {
        // Clear existing data
        values.clear();

        // Read in data and update adapter
        datasource.open();
        // values is cleared just above rather than replaced, because the adapter holds this exact
        // list.
        if (Utility.isPRO(getActivity())) {
            values.addAll(datasource.getAllNamedFoodPoints(column, order));
        } else {
            values.addAll(datasource.getAllNamedFoodPointsLimited(column, order));
        }
        datasource.close();
        // A full data-set change is signalled because sorting can move every row.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keys come from string resources; apply writes the preferences in the background without
     * blocking.
     */
    private void setTempSort(String column, String order) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = defaultPrefs.edit();

        editor.putString(getString(R.string.appsettings_currentColumn), column);
        editor.putString(getString(R.string.appsettings_currentOrder), order);
        editor.apply();
    }

    public String getMonth(int month) {
        // The month index is 0-based, so 0 gives January and 11 gives December in the default
        // locale's month names.
        return new DateFormatSymbols().getMonths()[month];
    }

}
