/*
 * Turns a list of start date ranges into two-line cells that show the date span and how many
 * workouts the plan would include. Whether a date is a quick start is asked of the
 * QuickStartInterface. For a quick start, the cell subtracts the missed count in
 * startDateMissedWorkoutMap from the total and colours the subtext as invalid. updateAdapter
 * replaces the rows and the map together, so dates and counts stay in step.
 */
package com.ixmevel.callevel.coaching;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineCell;

import java.util.Date;
import java.util.List;

public class StartDateAdapter extends ArrayAdapter<DateRange> {

    /**
     * Implemented by the host that knows which start dates are quick starts and handles confirming
     * them.
     */
    public interface QuickStartInterface {
        public void handleQuickStartSelection(DateRange selectedDateRange);
        public boolean isQuickStart(Date startDate);
    }

    private LongSparseArray<Integer> startDateMissedWorkoutMap;
    /**
     * Total sessions in the class; subtexts count down from this.
     */
    private int numWorkouts;
    private Activity activity;
    private QuickStartInterface quickStartInterface;

    public StartDateAdapter(Activity activity, QuickStartInterface qsInterface, LongSparseArray<Integer> startDateMissedWorkoutMap, int workouts) {
        super(activity, R.layout.training_start_date_cell);
        this.activity = activity;
        quickStartInterface = qsInterface;
        this.startDateMissedWorkoutMap = startDateMissedWorkoutMap;
        numWorkouts = workouts;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled quick-start and ordinary cells apart, so getItemViewType
        // must return only 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        //quick start dates use type 0, all other dates type 1
        return quickStartInterface.isQuickStart(getItem(position).getStartDate()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DateRange dateRange = this.getItem(position);
        boolean quickStart = quickStartInterface.isQuickStart(dateRange.getStartDate());
        TwoLineCell cell;

        if (convertView == null) {//initialize cell
            cell = (TwoLineCell)activity.getLayoutInflater().inflate(R.layout.training_start_date_cell, parent, false);
        } else {
            cell = (TwoLineCell)convertView;
        }
        String dateString =  dateRange.gmtDateRangeWithFuzzyYear();

        cell.getFirstLineTextView().setText(dateString);

        if (quickStart) {
            // A quick start with no map entry counts as zero missed.
            final int missed = startDateMissedWorkoutMap.get(dateRange.getStartDate().getTime(), 0);

            // Example: 24 workouts with 3 missed shows 21 in the missed-opportunity subtext.
            String workouts = activity.getResources().getQuantityString(R.plurals.plurality_workouts, numWorkouts - missed, numWorkouts - missed);
            cell.getSecondLineTextView().setText(activity.getString(R.string.missed_opportunity_subtext, workouts));
            cell.setSecondLineTextColor(activity.getResources().getColor(R.color.invalid_text_color));
        } else {
            String workouts = activity.getResources().getQuantityString(R.plurals.plurality_workouts, numWorkouts, numWorkouts);
            // 2131231972 (0x7f0805e4) is a string of another generation's numbering, where this
            // build's 0x7f08 is the drawable type: the string is named instead.
            cell.getSecondLineTextView().setText(activity.getString(R.string.training_start_date_workouts, workouts));
        }

        return cell;
    }


    @SuppressLint("NewApi")
    public void updateAdapter(List<DateRange> dates, LongSparseArray<Integer> startDateMissedWorkoutMap) {
        // A null or empty list is ignored, leaving the current rows and map in place.
        if (dates == null || dates.isEmpty()) {
            return;
        }
        this.startDateMissedWorkoutMap = startDateMissedWorkoutMap;
        clear();
        // addAll with a collection needs API 11, hence the NewApi suppression on this method.
        addAll(dates);
        notifyDataSetChanged();
    }
}
