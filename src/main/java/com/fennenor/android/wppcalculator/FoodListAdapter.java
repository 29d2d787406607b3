/*
 * Binds saved food-list entries to cards whose long-press strip offers add-to-daily, delete and
 * rename. Non-PRO users are capped: getItemCount sets greaterThanTwenty, and onBindViewHolder
 * reads it to show a limited card on the last allowed row, so binding relies on the count having
 * been taken first. Add-to-daily copies the entry into the daily table with the current timestamp
 * and hands its points to Utility.calculatePoints. Delete and rename go through deleteFoodPoint
 * and updateFoodPoint, and a rename that returns false is reported as a name clash.
 */
package com.fennenor.android.wppcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fennenor.android.wppcalculator.utils.Utility;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FoodListAdapter
    extends RecyclerView.Adapter<FoodListAdapter.ViewHolder> {

  public static String TAG = "WWPPCalculator";

  /**
   * Held by reference from the caller and changed in place by removeView and addView, which keep
   * list indexes equal to adapter positions.
   */
  private List<FoodPoint> foodPointDataset;
  private FoodPointDataSource datasource;
  private Context mContext;
  private Handler mHandler = new Handler();
  private Calendar mCalendar;

  private int foodPointsCount;
  /**
   * Set only in the non-PRO branch of getItemCount and read in onBindViewHolder; under PRO it
   * keeps its last value, but bind checks isPRO first.
   */
  private boolean greaterThanTwenty;

  /**
   * Caches the row views of recycler_foodlist; entireCardNonPro is a third layout that replaces
   * both the card and the edit strip on the capped row.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView txtFoodName;
    public TextView txtPoints;
    public TextView txtDate;
    public ImageView imageAdd;
    public ImageView imageDelete;
    public ImageView imageEdit;
    public LinearLayout entireCard;
    public LinearLayout entireCardEdit;
    public LinearLayout entireCardNonPro;

    public ViewHolder(View v) {
      super(v);
      txtFoodName = (TextView) v.findViewById(R.id.foodNameFoodList);
      txtPoints = (TextView) v.findViewById(R.id.foodPointsFoodList);
      txtDate = (TextView) v.findViewById(R.id.foodDateFoodList);
      imageAdd = (ImageView) v.findViewById(R.id.imageAddFoodList);
      imageDelete = (ImageView) v.findViewById(R.id.imageDeleteFoodList);

      imageEdit = (ImageView) v.findViewById(R.id.imageEditFoodList);
      entireCard = (LinearLayout) v.findViewById(R.id.recyclerFoodListLayout);
      entireCardEdit = (LinearLayout) v.findViewById(R.id.recyclerFoodListEdit);
      entireCardNonPro = (LinearLayout) v.findViewById(R.id.recyclerFoodListLimited);
    }
  }

  public FoodListAdapter(List<FoodPoint> dataset, Context context) {
    foodPointDataset = dataset;
    mContext = context;
  }

  @Override
  public FoodListAdapter.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.recycler_foodlist, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {

    // A recycled holder may have been the limited card or may still show the edit strip, so all
    // three layouts are reset before the cap check.
    holder.entireCard.setVisibility(View.VISIBLE);
    holder.entireCardEdit.setVisibility(View.GONE);
    holder.entireCardNonPro.setVisibility(View.GONE);

    // The date row stays hidden in this list, even though its text is still filled in below.
    holder.txtDate.setVisibility(View.GONE);

    // If not PRO and the list is at its 20 record limit, the 20th record shows the limited card
    if (!Utility.isPRO(mContext) && (greaterThanTwenty && (position == 19))) {
      // Positions are zero-based, so with 20 saved foods rows 0 to 18 are normal and row 19 is
      // swapped. The rest of the bind still runs and fills the hidden card.
      holder.entireCard.setVisibility(View.GONE);
      holder.entireCardEdit.setVisibility(View.GONE);
      holder.entireCardNonPro.setVisibility(View.VISIBLE);
    }

    final FoodPoint foodPoint = foodPointDataset.get(position);
    holder.entireCard.setTag(foodPoint);

    holder.entireCard.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        // Matching the strip's height to the card keeps the row steady, and the posted runnable
        // brings the card back after 3000 ms.
        holder.entireCardEdit.setMinimumHeight(holder.entireCard.getHeight());
        holder.entireCardEdit.setVisibility(View.VISIBLE);
        holder.entireCard.setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {

          @Override
          public void run() {
            holder.entireCard.setVisibility(View.VISIBLE);
            holder.entireCardEdit.setVisibility(View.GONE);
          }
        }, 3 * 1000);
        return true;
      }
    });

    holder.imageAdd.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The card is restored at once after the copy, and the timed revert from the long press
        // still fires later.
        addToDaily(foodPoint);
        holder.entireCard.setVisibility(View.VISIBLE);
        holder.entireCardEdit.setVisibility(View.GONE);
      }
    });

    holder.imageDelete.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        removeView(foodPoint);
      }
    });

    holder.imageEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Kept so the save callback can compare against it and name it in the message.
        final String oldFood = foodPoint.getFood();

        View alertDialogView =
            View.inflate(mContext, R.layout.alertdialog_input, null);
        final MaterialEditText inputFood =
            (MaterialEditText) alertDialogView
                .findViewById(R.id.inputFoodName);
        inputFood.setText(foodPoint.getFood());

        MaterialDialog editDialog =
            new MaterialDialog.Builder(mContext)
                .title("Editing Food List Entry")
                .customView(alertDialogView, true)
                .positiveText("Save")
                .callback(new MaterialDialog.ButtonCallback() {
                  @Override
                  public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    String valueFood =
                        inputFood.getText().toString()
                            .trim();
                    Log.d(TAG, "getText: " + valueFood);
                    if (!oldFood.equals(valueFood)) {
                      datasource =
                          new FoodPointDataSource(
                              mContext);
                      datasource.open();
                      // A false return is treated as the new name already existing: the error
                      // snackbar is shown and the card text is left as it was.
                      boolean updateCheck =
                          datasource
                              .updateFoodPoint(
                                  foodPoint,
                                  valueFood);
                      datasource.close();
                      if (!updateCheck) {
                        String snackBarError =
                            valueFood
                                + " already exists in the database!";
                        SnackbarManager
                            .show(Snackbar
                                .with(mContext)
                                .text(snackBarError)
                                .type(SnackbarType.MULTI_LINE));
                      } else {
                        holder.txtFoodName
                            .setText(valueFood);

                        String snackBarString =
                            (oldFood + " has been updated to "
                                + valueFood + "!");
                        SnackbarManager
                            .show(Snackbar
                                .with(mContext)
                                .text(snackBarString)
                                .type(SnackbarType.MULTI_LINE));
                      }
                    }
                    // Both the change and no-change outcomes end by restoring the normal card.
                    holder.entireCard
                        .setVisibility(View.VISIBLE);
                    holder.entireCardEdit.setVisibility(View.GONE);
                  }

                  @Override
                  public void onNegative(MaterialDialog dialog) {
                    holder.entireCard
                        .setVisibility(View.VISIBLE);
                    holder.entireCardEdit.setVisibility(View.GONE);
                    super.onNegative(dialog);
                  }
                })
                .negativeText(mContext.getString(R.string.alertdialog_nevermind))
                .negativeColor(Color.GRAY).build();
        editDialog.show();
      }

    });

    String dbDate;
    // Same parse and reformat as the daily list; on failure the raw stored string is kept.
    SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd hh:mm a");
    Date date = new Date();

    try {
      date = dateFormat.parse(foodPoint.getDate());
      SimpleDateFormat dateDisplay =
          new SimpleDateFormat("MM/dd/yyyy @ hh:mm a");
      dbDate = dateDisplay.format(date);
    } catch (ParseException e) {
      Log.e(TAG, "Cannot convert FoodPoint date");
      dbDate = foodPoint.getDate();
    }

    holder.txtFoodName.setText(foodPoint.getFood());
    // One decimal in the default locale, so 2 shows as "2.0".
    holder.txtPoints.setText(String.format("%.1f", foodPoint
        .getPoints()));

    holder.txtDate.setText(dbDate);
  }

  /**
   * The index is found before the entry is removed, so that notifyItemRemoved points at the right
   * row. Unlike the daily list, this delete does not adjust any stored total.
   */
  public void removeView(FoodPoint foodPoint) {

    int position;

    position = foodPointDataset.indexOf(foodPoint);

    datasource = new FoodPointDataSource(mContext);
    datasource.open();
    datasource.deleteFoodPoint(foodPoint);
    datasource.close();

    foodPointDataset.remove(position);
    notifyItemRemoved(position);
  }

  public void addToDaily(FoodPoint foodPoint) {

    Log.d(TAG, "Add to Daily Food Points");

    mCalendar = Calendar.getInstance();
    SimpleDateFormat dbFormat =
        new SimpleDateFormat("yyyy-MM-dd hh:mm a");
    String dbDate = dbFormat.format(mCalendar.getTime());

    // Save the entry to the daily points
    datasource = new FoodPointDataSource(mContext);
    datasource.open();
    datasource.createFoodPointAll(foodPoint.getFood(),
        foodPoint.getPoints(), dbDate);
    datasource.close();

    // The daily total is updated by passing the entry's points to Utility.calculatePoints with the
    // context.
    Utility.calculatePoints(mContext, foodPoint.getPoints());

    // The points are concatenated as a raw double, so 3 appears as "(3.0)".
    String toastString =
        foodPoint.getFood() + " worth (" + foodPoint.getPoints()
            + ") points has been added to the daily tracker!";
    Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT)
        .show();

  }

  public void addView(FoodPoint foodPoint) {
    int position;
    foodPointDataset.add(foodPoint);
    // The appended entry is last, so lastIndexOf yields size minus one for notifyItemInserted.
    position = foodPointDataset.lastIndexOf(foodPoint);
    notifyItemInserted(position);
  }

  @Override
  public int getItemCount() {

    // The returned count is always the full list size; the non-PRO cap only affects how row 19 is
    // drawn through the flag.
    int foodDatasetSize = 0;
    int maxSize = 20;

    if (foodPointDataset != null) {
      if (Utility.isPRO(mContext)) {
        foodDatasetSize = foodPointDataset.size();
      } else {
        // Recomputed on each call, so it is true only at exactly 20 items. For example, 19 gives
        // false, 20 gives true and 21 gives false.
        greaterThanTwenty =
            (foodPointDataset.size() == maxSize) ? true : false;
        foodDatasetSize = foodPointDataset.size();
      }
    }

    return foodDatasetSize;
  }

  // Adds the given points to the daily used points total
  public void updatedSharedPrefsPoints(double points) {

    PreferenceManager.getDefaultSharedPreferences(mContext);

    double updated_points;

    SharedPreferences sharedPref =
        mContext.getSharedPreferences(
            mContext.getString(R.string.preference_points_key),
            Context.MODE_PRIVATE);
    // Defaults to 0 when nothing is stored. For example, 10.0 plus 3.0 stores 13.0, narrowed to
    // float.
    double float_points =
        sharedPref.getFloat(mContext.getResources().getString(
            R.string.preference_points_dailyused), (float) 0.0);
    updated_points = float_points + points;

    SharedPreferences.Editor SPEditor = sharedPref.edit();
    SPEditor.putFloat(mContext.getResources().getString(
        R.string.preference_points_dailyused),
        (float) updated_points);
    // commit is synchronous, so the new total is written before this method returns.
    SPEditor.commit();

  }

}
