/*
 * Binds daily-tracker food entries to RecyclerView cards. Each card shows a name, a points value
 * and a reformatted timestamp. A long press swaps the card for an edit strip with delete and edit
 * icons. Delete goes through removeView, which removes the entry from the database and the shared
 * list and, for entries dated today, backs its points out of the daily-used total kept in
 * SharedPreferences. Edit opens a dialog whose save path renames the entry in the database, in
 * memory and on the card.
 */
package com.fennenor.android.wppcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyPointsAdapter
    extends RecyclerView.Adapter<DailyPointsAdapter.ViewHolder> {

  public static String TAG = "WWPPCalculator";
  /**
   * Backing list, held by reference from the caller; removeView and addView change it and then
   * notify the RecyclerView, so list indexes and adapter positions must stay equal.
   */
  private List<FoodPoint> foodPointDataset;
  /**
   * A fresh data source is created for each delete or edit, and it is opened and closed around
   * that single call.
   */
  private FoodPointDataSource datasource;
  private Context mContext;
  /**
   * Created with the adapter, so the delayed revert of the edit strip runs on the thread that
   * built the adapter.
   */
  private Handler mHandler = new Handler();
  private Calendar mCalendar;

  /**
   * Caches the row views of recycler_dailypoints: entireCard is the normal row and entireCardEdit
   * is the action strip shown in its place.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    public TextView txtFoodName;
    public TextView txtPoints;
    public TextView txtDate;
    public LinearLayout entireCard;
    public LinearLayout entireCardEdit;
    public ImageView imageDelete;
    public ImageView imageEdit;

    public ViewHolder(View v) {
      super(v);
      txtFoodName = (TextView) v.findViewById(R.id.firstLine);
      txtPoints = (TextView) v.findViewById(R.id.firstLinePoints);
      txtDate = (TextView) v.findViewById(R.id.secondLine);
      imageDelete = (ImageView) v.findViewById(R.id.imageDelete);
      imageEdit = (ImageView) v.findViewById(R.id.imageEdit);
      entireCard = (LinearLayout) v.findViewById(R.id.recyclerDailyLayout);
      entireCardEdit = (LinearLayout) v.findViewById(R.id.recyclerDailyEdit);
    }
  }

  public DailyPointsAdapter(List<FoodPoint> dataset, Context context) {
    foodPointDataset = dataset;
    mContext = context;
  }

  @Override
  public DailyPointsAdapter.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.recycler_dailypoints, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {

    // Rows are recycled, so accent colors left by the activity branch on an earlier bind must be
    // undone; the date view is never recolored, so its colors serve as the defaults.
    ColorStateList defaultColors = holder.txtDate.getTextColors();
    holder.txtFoodName.setTextColor(defaultColors);
    holder.txtPoints.setTextColor(defaultColors);
    holder.txtDate.setTextColor(defaultColors);

    // A recycled holder may still be showing the edit strip from an earlier long press, so every
    // bind starts from the normal card.
    holder.entireCard.setVisibility(View.VISIBLE);
    holder.entireCardEdit.setVisibility(View.GONE);

    final FoodPoint foodPoint = foodPointDataset.get(position);
    holder.entireCard.setTag(foodPoint);

    holder.entireCard.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        // Giving the strip the card's current height keeps the row from shrinking when the two
        // views swap.
        holder.entireCardEdit.setMinimumHeight(holder.entireCard.getHeight());
        holder.entireCardEdit.setVisibility(View.VISIBLE);
        holder.entireCard.setVisibility(View.GONE);
        // After 3000 ms the normal card comes back whether or not an icon was tapped; returning
        // true consumes the long press.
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

    holder.imageDelete.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        removeView(foodPoint);
      }
    });

    holder.imageEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Captured before the dialog opens so the save callback can detect a change and name the
        // old value in its message.
        final String oldFood = foodPoint.getFood();

        View alertDialogView =
            View.inflate(mContext, R.layout.alertdialog_input, null);
        final MaterialEditText inputFood =
            (MaterialEditText) alertDialogView
                .findViewById(R.id.inputFoodName);
        inputFood.setText(foodPoint.getFood());

        MaterialDialog editDialog =
            new MaterialDialog.Builder(mContext)
                .title("Editing Daily Entry")
                .customView(alertDialogView, true)
                .positiveText("Save")
                .callback(new MaterialDialog.ButtonCallback() {
                  @Override
                  public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    String valueFood =
                        inputFood.getText().toString()
                            .trim();
                    // If the trimmed name is unchanged, nothing is written and no snackbar
                    // appears, but the card is still restored below.
                    if (!oldFood.equals(valueFood)) {
                      datasource =
                          new FoodPointDataSource(
                              mContext);
                      datasource.open();
                      // Daily entries are renamed with updateFoodPointAll, and the name is then
                      // set on the in-memory entry so later binds show it without reloading.
                      datasource.updateFoodPointAll(
                          foodPoint,
                          valueFood);
                      datasource.close();
                      foodPoint.setFood(valueFood);

                      holder.txtFoodName.setText(valueFood);

                      String snackBarString =
                          (oldFood + " has been updated to "
                              + valueFood + "!");
                      SnackbarManager
                          .show(Snackbar
                              .with(mContext)
                              .text(snackBarString)
                              .type(SnackbarType.MULTI_LINE));
                    }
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
    // The stored "yyyy-MM-dd hh:mm a" text is reformatted as "MM/dd/yyyy @ hh:mm a"; if parsing
    // fails, the raw stored string is shown instead.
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
    // Rounds to one decimal in the default locale, so 4 shows as "4.0".
    holder.txtPoints.setText(String.format("%.1f", foodPoint
        .getPoints()));
    holder.txtDate.setText(dbDate);

    // Activity entries with negative points are shown in the accent color as positive values
    boolean activityName = foodPoint.getFood().contains("Activity");
    boolean activityMinutes =
        foodPoint.getFood().contains("minutes");
    boolean negativePoints = (foodPoint.getPoints() < 0);

    // All three checks must hold: the name contains both "Activity" and "minutes" and the points
    // are below zero. For example, -2.5 is shown as "2.5".
    if (activityName && activityMinutes && negativePoints) {
      holder.txtFoodName
          .setTextColor(mContext.getResources().getColor(
              R.color.accent));
      holder.txtPoints.setTextColor(mContext.getResources()
          .getColor(R.color.accent));
      holder.txtPoints.setText(String.format("%.1f",
          foodPoint.getPoints() * -1));
    }

  }

  /**
   * The index is taken before anything is removed, so that notifyItemRemoved targets the row that
   * held this entry.
   */
  public void removeView(FoodPoint foodPoint) {

    int position;

    mCalendar = Calendar.getInstance();
    SimpleDateFormat dbFormat =
        new SimpleDateFormat("yyyy-MM-dd");
    // "yyyy-MM-dd" gives ten characters (4+1+2+1+2), which is exactly the date prefix compared
    // below.
    String today = dbFormat.format(mCalendar.getTime());

    position = foodPointDataset.indexOf(foodPoint);

    datasource = new FoodPointDataSource(mContext);
    datasource.open();
    datasource.deleteFoodPointAll(foodPoint);
    datasource.close();

    foodPointDataset.remove(position);
    notifyItemRemoved(position);

    // Only entries dated today touch the daily-used total; removing an older entry leaves it
    // alone.
    if (today.equals(foodPoint.getDate().substring(0, 10))) {
      updatedSharedPrefsPoints(foodPoint.getPoints());
    }
  }

  public void addView(FoodPoint foodPoint) {
    int position;
    foodPointDataset.add(foodPoint);
    // The appended entry is the last element, so lastIndexOf returns size minus one.
    position = foodPointDataset.lastIndexOf(foodPoint);
    notifyItemInserted(position);
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return (foodPointDataset == null) ? 0 : foodPointDataset.size();
  }

  // Subtracts the given points from the daily used points total
  public void updatedSharedPrefsPoints(double points) {

    PreferenceManager.getDefaultSharedPreferences(mContext);

    double updated_points;

    SharedPreferences sharedPref =
        mContext.getSharedPreferences(
            mContext.getString(R.string.preference_points_key),
            Context.MODE_PRIVATE);
    // Read from the preferences file named by preference_points_key, defaulting to 0. For example,
    // a stored 10.0 with a removed entry worth 3.0 gives 7.0, and an activity entry worth -2.5
    // raises it to 12.5.
    double float_points =
        sharedPref.getFloat(mContext.getResources().getString(
            R.string.preference_points_dailyused), (float) 0.0);
    updated_points = float_points - points;

    SharedPreferences.Editor SPEditor = sharedPref.edit();
    SPEditor.putFloat(mContext.getResources().getString(
        R.string.preference_points_dailyused),
        (float) updated_points);
    // commit writes synchronously, so the new total is stored before this method returns.
    SPEditor.commit();

  }

}
