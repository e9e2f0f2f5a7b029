/*
 * Binds one weekly workout row: bind casts the list item to a WorkoutItem, keeps its workout for
 * the click handlers, and fills the icon, connector lines, name, description, highlight and
 * date/time texts from it. The row takes one of two shapes. An incomplete workout shows a numbered
 * icon with its scheduled date and time, while a complete one shows a done icon and the start time
 * of its trip. bind must run before any click, because each handler passes the stored workout to
 * the adapter's callback.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.DateTimeUtils;

import java.text.DateFormat;
import java.util.Date;

class WorkoutViewholder extends WeeklyAdaptiveWorkoutAdapter.WeeklyAdaptiveItemViewholder {

    @BindView(R.id.rx_workout_icon_incomplete) ImageView workoutIconIncomplete;
    @BindView(R.id.rx_workout_icon_complete) ImageView workoutIconComplete;
    @BindView(R.id.rx_workout_icon_text) TextView workoutIconText;
    @BindView(R.id.rx_workout_upper_line) ImageView upperLine;
    @BindView(R.id.rx_workout_lower_line) ImageView lowerLine;
    @BindView(R.id.rx_workout_name) TextView workoutName;
    @BindView(R.id.rx_workout_description) TextView workoutDescription;
    @BindView(R.id.rx_workout_highlight_box) View highlightBox;
    @BindView(R.id.rx_workout_set_date_image) ImageView setDateImage;
    @BindView(R.id.rx_workout_set_date_text) TextView setDateText;
    @BindView(R.id.rx_workout_set_time_image) ImageView setTimeImage;
    @BindView(R.id.rx_workout_set_time_text) TextView setTimeText;

    /**
     * Taken from the item view and used for string resources and for the device's time format.
     */
    private final Context context;
    /**
     * Replaced on every bind, so in a recycled row the click handlers always report the workout
     * bound last; it stays null until the first bind.
     */
    private AdaptiveWorkout workout;
    private final WeeklyAdaptiveWorkoutAdapter.ListItemClickCallback callback;

    WorkoutViewholder(View itemView, WeeklyAdaptiveWorkoutAdapter.ListItemClickCallback callback) {
        super(itemView);
        this.callback = callback;
        context = itemView.getContext();

    }

    @Override
    void bind(WeeklyListItem listItem) {
        // Only WorkoutItem entries may be routed to this holder; any other WeeklyListItem fails
        // this cast.
        WorkoutItem item = (WorkoutItem) listItem;
        workout = item.workout;
        int firstIncompleteId = item.firstIncompleteWorkoutIndex;
        int itemIndex = item.index;
        int lastIndex = item.lastWorkoutIndex;

        if(!workout.isComplete()) {
            workoutIconIncomplete.setVisibility(View.VISIBLE);
            workoutIconText.setVisibility(View.VISIBLE);
            // The label argument is the 1-based position, so the item at index 0 is passed 1 and
            // the item at index 2 is passed 3.
            workoutIconText.setText(context.getString(2131953121, itemIndex + 1));
            workoutIconComplete.setVisibility(View.GONE);
        }
        else {
            workoutIconIncomplete.setVisibility(View.GONE);
            workoutIconText.setVisibility(View.GONE);
            workoutIconComplete.setVisibility(View.VISIBLE);
        }

        // The first row (index 0) hides its upper connector and the row at lastIndex hides its
        // lower one; with lastIndex 3, row 2 shows both lines and row 3 shows only the upper one.
        upperLine.setVisibility(itemIndex > 0 ? View.VISIBLE : View.GONE);
        lowerLine.setVisibility(itemIndex < lastIndex ? View.VISIBLE : View.GONE);

        workoutName.setText(workout.getName());

        String workoutDesc = workout.getDescriptionText(context);
        workoutDescription.setText(workoutDesc);
        workoutDescription.setVisibility(View.VISIBLE);

        // The first incomplete workout gets a different highlight background
        if(itemIndex == firstIncompleteId) {
            highlightBox.setBackgroundResource(2131231490);
        }else {
            highlightBox.setBackgroundResource(2131231491);
        }

        DateFormat dateFormat = DateTimeUtils.getLocalizedDowMonthDayFormat();
        // This follows the device's 12- or 24-hour clock setting.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date dateScheduled = workout.getDateScheduled();
        boolean timeSet = workout.isTimeSet();

        if(!workout.isComplete()) {
            setDateImage.setVisibility(View.VISIBLE);
            setDateText.setVisibility(View.VISIBLE);
            setTimeImage.setVisibility(View.VISIBLE);
            setTimeText.setVisibility(View.VISIBLE);

            // A null date format leaves the date text empty and the view still visible.
            String dateText = dateFormat != null ? dateFormat.format(dateScheduled) : "";
            setDateText.setText(dateText);
            if (timeSet) {
                String timeText = timeFormat.format(dateScheduled);
                setTimeText.setText(timeText);
            } else {
                // Without a set time, the row shows a fixed string resource instead of the clock
                // part of dateScheduled.
                setTimeText.setText(2131953106);
            }
        }
        else {
            // Completed rows show when the trip started, not the scheduled date. A completed
            // workout must carry a trip here because get() is called without a presence check.
            Date complDate = workout.getTrip().get().getStartTime();
            if(complDate != null) {
                setDateImage.setVisibility(View.VISIBLE);
                setDateText.setVisibility(View.VISIBLE);
                setTimeImage.setVisibility(View.VISIBLE);
                setTimeText.setVisibility(View.VISIBLE);

                String dateText = dateFormat != null ? dateFormat.format(complDate) : "";
                setDateText.setText(dateText);
                String timeText = timeFormat.format(complDate);
                setTimeText.setText(timeText);
            }
            else {
                // INVISIBLE hides these views but keeps their layout space, unlike GONE.
                setDateImage.setVisibility(View.INVISIBLE);
                setDateText.setVisibility(View.INVISIBLE);
                setTimeImage.setVisibility(View.INVISIBLE);
                setTimeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The date icon and the date text share this handler, and both report the bound workout to the
     * callback's date method.
     */
    @OnClick({R.id.rx_workout_set_date_image, R.id.rx_workout_set_date_text})
    void onSetDateClicked() {
        callback.onSetWorkoutDateClicked(workout);
    }

    @OnClick({R.id.rx_workout_set_time_image, R.id.rx_workout_set_time_text})
    void onSetTimeClicked() {
        callback.onSetWorkoutTimeClicked(workout);
    }

    /**
     * A tap anywhere on the container reports the whole workout rather than a date or time change.
     */
    @OnClick(R.id.workout_container)
    void onWorkoutClicked() {
        callback.onWorkoutClicked(workout);
    }

}
