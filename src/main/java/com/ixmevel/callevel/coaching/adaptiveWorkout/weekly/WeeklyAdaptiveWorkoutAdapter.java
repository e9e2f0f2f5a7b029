/*
 * Feeds a RecyclerView with a week's rows, each either a weather forecast row or a workout row,
 * picked by the item's type code. The adapter keeps the caller's list and reads it for the count,
 * the types and binding. updateItems swaps in a new list after DiffUtil has sent the row changes,
 * while updateWorkout edits the kept list in place for one workout. Workout rows report taps
 * through ListItemClickCallback, and weather rows get the week-start day and unit setting.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.weather.DailyForecast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

class WeeklyAdaptiveWorkoutAdapter extends RecyclerView.Adapter<WeeklyAdaptiveWorkoutAdapter.WeeklyAdaptiveItemViewholder> {

    /**
     * Handed to each workout row holder so its taps reach the screen that owns the adapter.
     */
    private final ListItemClickCallback callback;
    private final int firstDayOfWeek;
    private final boolean metric;

    /**
     * The list object the caller passed in or last gave to updateItems, not a copy. updateWorkout
     * changes it with remove and add, so it must be a list that supports both.
     */
    private List<WeeklyListItem> items;

    interface ListItemClickCallback {
        void onWorkoutClicked(AdaptiveWorkout adaptiveWorkout);

        void onSetWorkoutDateClicked(AdaptiveWorkout adaptiveWorkout);

        void onSetWorkoutTimeClicked(AdaptiveWorkout adaptiveWorkout);
    }

    WeeklyAdaptiveWorkoutAdapter(final ListItemClickCallback callback, List<WeeklyListItem> items, final int firstDayOfWeek, final boolean metric) {
        this.callback = callback;
        this.firstDayOfWeek = firstDayOfWeek;
        this.metric = metric;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(WeeklyAdaptiveItemViewholder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public WeeklyAdaptiveItemViewholder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 0: weather forecast item, 1: workout item
        switch (viewType) {
            case 0:
                return new WeatherViewholder(inflater.inflate(R.layout.adapter_weather_forecast, parent, false), firstDayOfWeek, metric);
            case 1:
                return new WorkoutViewholder(inflater.inflate(R.layout.adapter_workout_cell, parent, false), callback);
            // Any type code other than 0 or 1 yields no holder, so getItemType must return only
            // those two values.
            default:
                return null;
        }
    }

    /**
     * DiffUtil.calculateDiff runs synchronously on the calling thread and compares the current
     * list with newItems through MyDiffCallback. dispatchUpdatesTo then sends the resulting
     * insert, remove, move and change notifications to this adapter, and after that items points
     * at newItems.
     */
    void updateItems(List<WeeklyListItem> newItems) {
        DiffUtil.Callback newListDiffCallback = new MyDiffCallback(items, newItems);
        DiffUtil.DiffResult diffResult  = DiffUtil.calculateDiff(newListDiffCallback);
        diffResult.dispatchUpdatesTo(this);
        items = newItems;
    }

    /**
     * Finds the first workout row whose workout has the same UUID and replaces it with an item
     * holding the new workout but the old index values, then rebinds only that row. If no row
     * matches, nothing changes. Example: with rows [weather, A, B] and an updated B, index 2 is
     * removed, a new item is put back at index 2, and notifyItemChanged(2) redraws it.
     */
    void updateWorkout(AdaptiveWorkout workout) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof WorkoutItem) {
                WorkoutItem item = (WorkoutItem) items.get(i);
                if (workout.getWorkoutUuid().equals(item.workout.getWorkoutUuid())) {
                    items.remove(i);
                    items.add(i, new WorkoutItem(workout, item.firstIncompleteWorkoutIndex, item.index, item.lastWorkoutIndex));
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * ButterKnife fills the subclass's annotated view fields in the constructor, so they are set
     * before any bind call.
     */
    abstract static class WeeklyAdaptiveItemViewholder extends RecyclerView.ViewHolder {
        WeeklyAdaptiveItemViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        abstract void bind(WeeklyListItem item);
    }


    private static class MyDiffCallback extends DiffUtil.Callback {

        private final List<WeeklyListItem> oldList;
        private final List<WeeklyListItem> newList;

        MyDiffCallback(List<WeeklyListItem> oldList, List<WeeklyListItem> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Rows count as the same item whenever their type codes match, so any workout row matches
         * any workout row; the content check then decides whether a row is rebound.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getItemType() == newList.get(newItemPosition).getItemType();
        }

        /**
         * DiffUtil calls this only for pairs already judged the same item, so both sides share a
         * type code and the casts hold. Weather rows compare forecast keys and values as arrays in
         * each map's iteration order, so equal entries in a different order count as changed. Any
         * other type code counts as changed.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (newList.get(newItemPosition).getItemType() == 1) {
                AdaptiveWorkout oldWorkout = ((WorkoutItem) oldList.get(oldItemPosition)).workout;
                AdaptiveWorkout newWorkout = ((WorkoutItem) newList.get(newItemPosition)).workout;
                return oldWorkout.equals(newWorkout);
            } else if (newList.get(newItemPosition).getItemType() == 0) {
                Map<Date, DailyForecast> oldForecastMap = ((WeatherForcastItem) oldList.get(oldItemPosition)).forcastForThisWeek;
                Map<Date, DailyForecast> newForecastMap = ((WeatherForcastItem) newList.get(newItemPosition)).forcastForThisWeek;
                List<Date> oldWorkoutDates = ((WeatherForcastItem) oldList.get(oldItemPosition)).datesOfCompletedWorkouts;
                List<Date> newWorkoutDates = ((WeatherForcastItem) newList.get(newItemPosition)).datesOfCompletedWorkouts;
                return Arrays.equals(oldForecastMap.keySet().toArray(new Date[0]), newForecastMap.keySet().toArray(new Date[0])) &&
                        Arrays.equals(oldForecastMap.values().toArray(new DailyForecast[0]), newForecastMap.values().toArray(new DailyForecast[0])) &&
                        oldWorkoutDates.equals(newWorkoutDates);
            }
            return false;
        }
    }
}
