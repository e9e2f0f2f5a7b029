/*
 * Lists the six Pace Academy workouts in a RecyclerView, one cell per order position. Each cell
 * shows the workout's duration (or distance), its lock state and its completion count, and a tap
 * opens the workout's detail screen. All state comes from isWorkoutCompletedMap, which maps a
 * workout UUID string to a completion count; the constructor takes it as given, and every bind and
 * click reads it. onBindViewHolder sends the SURGES position, the FINAL_5K position and every
 * other position to three different setup methods. A regular cell unlocks when the workout one
 * order earlier is completed, and the final 5K unlocks when LADDER_FARTLEK is. A tap logs an
 * analytics click, with counts summed from the same map, before starting the details intent.
 */
package com.ixmevel.callevel.training.paceAcademy;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.core.measurement.PartitionedTime;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.pro.databinding.PaceAcademyWorkoutCellBinding;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/*package*/ class PAOverviewListAdapter extends RecyclerView.Adapter<PAOverviewListAdapter.WorkoutOverviewHolder> {

    /**
     * Holds the last count read by checkWorkoutCounts; it is kept across calls and is only
     * overwritten when the map holds the workout asked for.
     */
    private Integer workoutCompletedCount = 0;
    private PaceAcademyManager paceAcademyManager;
    /**
     * Maps a workout UUID string to its number of completions; a missing key and a stored count of
     * zero both read as not completed.
     */
    private Map<String, Integer> isWorkoutCompletedMap;
    private EventLogger eventLogger;
    private RKPreferenceManager preferenceManager;

    /**
     * Holds one cell's views; topLine and bottomLine are the connectors to the neighbouring cells,
     * and the setup methods tint them primary or gray.
     */
    class WorkoutOverviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView workoutTime;
        final ImageView workoutcompleted;
        final TextView completedCount;
        final ImageView workoutLeftIcon;
        final TextView workoutTitle;
        final View topLine;
        final View bottomLine;
        /**
         * These are color resource ids, handed to setBackgroundResource on the connector lines
         * rather than used as color values.
         */
        private final int linePrimaryColor = R.color.tertiaryColor;
        private final int lineGrayColor = R.color.quaternaryUtilityColor;

        WorkoutOverviewHolder(PaceAcademyWorkoutCellBinding binding) {
            super(binding.getRoot());
           // The whole cell is the click target, so the holder acts as its own listener.
           binding.getRoot().setOnClickListener(this);

            workoutTime = binding.workoutTime;
            workoutcompleted = binding.completedCheck;
            completedCount = binding.completedCount;
            workoutLeftIcon = binding.workoutLeftIcon;
            workoutTitle = binding.workoutTitle;
            topLine = binding.workoutTopLine;
            bottomLine = binding.workoutBottomLine;
        }

        @Override
        public void onClick(View v) {
            // The adapter position is taken as the workout's order, the same mapping
            // onBindViewHolder uses.
            PaceAcademyWorkoutType selectedWorkout = PaceAcademyWorkoutType.fromOrder(getAdapterPosition());
            logClickEvent(selectedWorkout);
            // PaceAcademyManager builds the details intent; the string names this list as the
            // screen the user came from.
            final Intent intent = paceAcademyManager.navigateToWorkoutDetailsScreen(selectedWorkout, null, "app.pace-academy.workout-list", false);
            v.getContext().startActivity(intent);
        }
    }

    /*package*/ PAOverviewListAdapter(Map<String,Integer> isWorkoutCompletedMap, PaceAcademyManager paceAcademyManager, EventLogger eventLogger, RKPreferenceManager preferenceManager) {
        this.isWorkoutCompletedMap = isWorkoutCompletedMap;
        this.paceAcademyManager = paceAcademyManager;
        this.eventLogger = eventLogger;
        this.preferenceManager = preferenceManager;
    }

    @Override
    public WorkoutOverviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PaceAcademyWorkoutCellBinding itemBinding = PaceAcademyWorkoutCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new WorkoutOverviewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(WorkoutOverviewHolder holder, int position) {

        // The first and last cells each have their own setup, because of their edge connectors and
        // unlock rules; every other position goes through fromOrder to the regular setup.
        if (position == PaceAcademyWorkoutType.SURGES.getOrder()) {
             setupFirstPAWorkoutCellHolder(holder, PaceAcademyWorkoutType.SURGES);

        } else if (position == PaceAcademyWorkoutType.FINAL_5K.getOrder()) {
            setupFinal5kRunWorkoutCellHolder(holder);

        } else {
            PaceAcademyWorkoutType workoutType = PaceAcademyWorkoutType.fromOrder(position);
            setupRegularPAWorkoutCellHolder(holder,workoutType);
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed rather than taken from the map; each position from 0 to 5 is either
        // matched against the SURGES and FINAL_5K orders or passed to fromOrder.
        return 6;
    }

    /**
     * Retrieve the number of times the passed in workout type is completed.
     * @param workoutType workout type of the workout we are trying to get completed count for
     * @return string representing the passed in workout type's workout completion count
     */
    private String checkWorkoutCounts(PaceAcademyWorkoutType workoutType) {

        // The setup methods only call this after isWorkoutCompleted returned true, so the key is
        // present and the count is positive; for example, a map value of 3 yields "3", which is
        // shown as "x3".
        if (workoutType != PaceAcademyWorkoutType.NONE &&
            isWorkoutCompletedMap.containsKey(workoutType.getWorkoutUuid().toString())) {

            workoutCompletedCount = isWorkoutCompletedMap.get(workoutType.getWorkoutUuid().toString());
        }

        return String.valueOf(workoutCompletedCount);
    }

    private Boolean isWorkoutCompleted(PaceAcademyWorkoutType workoutType) {
        if (workoutType != PaceAcademyWorkoutType.NONE &&
            isWorkoutCompletedMap.containsKey(workoutType.getWorkoutUuid().toString())) {

            // A workout counts as completed with one or more completions; a stored 0 is still not
            // completed.
            return (isWorkoutCompletedMap.get(workoutType.getWorkoutUuid().toString()) > 0);
        }

        return false;
    }

    private void logClickEvent(PaceAcademyWorkoutType selectedWorkout) {
        // The final 5K cell is logged under its own clicked-thing name so its taps can be told
        // apart from the regular workout cells.
        String name = selectedWorkout == PaceAcademyWorkoutType.FINAL_5K ? "final-5k-cell" : "workout-cell";
        UUID workoutUuid = selectedWorkout.getWorkoutUuid();

        Integer workoutCompletedTotal = 0;
        Integer uniqueWorkoutCompleted = 0;
        Integer final5kCompleted = 0;
        // One pass over all types except NONE gathers three figures: the selected workout's count,
        // the final 5K's count and how many types have at least one completion. For counts
        // {SURGES: 2, FINAL_5K: 1} with the rest absent, a tap on SURGES logs workout-completed 2,
        // final-5k-completed 1 and unique-workouts-completed 2.
        for (PaceAcademyWorkoutType workoutType : PaceAcademyWorkoutType.values()) {
            if (workoutType == PaceAcademyWorkoutType.NONE)
                continue;

            Integer completedCount = isWorkoutCompletedMap.containsKey(workoutType.getWorkoutUuid().toString()) ? isWorkoutCompletedMap.get(workoutType.getWorkoutUuid().toString()) : 0;
            if (workoutType == selectedWorkout)
                workoutCompletedTotal = completedCount;
            if(workoutType == PaceAcademyWorkoutType.FINAL_5K)
                final5kCompleted = completedCount;
            if(completedCount > 0)
                uniqueWorkoutCompleted++;
        }

        // Mirrors the cells' lock rule: a workout is reported as unlocked when the type one order
        // before it is NONE or completed.
        PaceAcademyWorkoutType previousWorkout = PaceAcademyWorkoutType.fromOrder(selectedWorkout.getOrder() - 1);
        String workoutUnlocked = previousWorkout == PaceAcademyWorkoutType.NONE || isWorkoutCompleted(previousWorkout) ? "true" : "false";

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("workout-id", workoutUuid.toString());
        eventParams.put("workout-unlocked", workoutUnlocked);
        eventParams.put("workout-completed", workoutCompletedTotal.toString());
        eventParams.put("unique-workouts-completed", Integer.toString(uniqueWorkoutCompleted));
        eventParams.put("final-5k-completed", final5kCompleted.toString());

        // Alongside the free-form parameters, these typed properties record what was clicked, what
        // the click leads to and the workout UUID as the loggable id.
        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(
            EventProperty.CLICKED_THING, name,
            EventProperty.CLICK_INTENT, "view-workout-details",
            EventProperty.LOGGABLE_ID, String.valueOf(workoutUuid)
        );

        eventLogger.logClickEvent("app.pace-academy.workout-list.workout-click",
                "app.pace-academy.workout-list",
                    Optional.of(LoggableType.PACE_ACADEMY),
                    Optional.of(eventParams),
                    Optional.of(properties)
                );
    }

    /* Setup first workout cell ui
     * */
    private void setupFirstPAWorkoutCellHolder(WorkoutOverviewHolder holder, PaceAcademyWorkoutType workoutType) {
        holder.workoutTitle.setText(workoutType.getNameResId());
        Time workoutDuration = new Time(workoutType.getTotalWorkoutTime(), Time.TimeUnits.MINUTES);
        holder.workoutTime.setText(String.valueOf(workoutDuration.asPartitionedTime().toString()));
        // Holders are recycled, so the count text and check image are cleared before the completed
        // branch may set them again.
        holder.completedCount.setText("");
        holder.workoutcompleted.setImageDrawable(null);

        //PA Cell border settings - first workout cell
        holder.topLine.setVisibility(View.INVISIBLE);
        // The first cell has no cell above it, so only its bottom connector is shown.
        holder.bottomLine.setVisibility(View.VISIBLE);
        if (isWorkoutCompleted(workoutType)) {
            holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_workout_complete);
             holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_workout_complete_image_description));
            String workoutCompletedCount = checkWorkoutCounts(workoutType);
            holder.completedCount.setText((String.format("x%s", workoutCompletedCount)));
            holder.workoutcompleted.setImageResource(R.drawable.ic_checkmark);
            // Once this workout is done, the connector to the next cell turns primary, matching
            // the next cell's top line, which turns primary under the same condition.
            holder.bottomLine.setBackgroundResource(holder.linePrimaryColor);
        } else {
            holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_workout_unlocked);
            holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_workout_unlocked_image_description));
            holder.itemView.setBackgroundResource(R.color.primaryBackgroundColor);
            holder.bottomLine.setBackgroundResource(holder.lineGrayColor);
        }
    }

    private void setupRegularPAWorkoutCellHolder(WorkoutOverviewHolder holder, PaceAcademyWorkoutType workoutType) {
        holder.workoutTitle.setText(workoutType.getNameResId());
        // Clear the count text and check image first, since a recycled holder may still show
        // another workout's completion.
        holder.completedCount.setText("");
        holder.workoutcompleted.setImageDrawable(null);
        holder.topLine.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);

        // This workout's cell shows a fixed distance of 5000.0 instead of a duration; the two
        // branches differ only in the boolean taken from getMetricUnits.
        if (workoutType == PaceAcademyWorkoutType.QUARTER_MILE_REPEATS) {
            if (preferenceManager.getMetricUnits()) {
                holder.workoutTime.setText(RKDisplayUtils.formatDistance(holder.itemView.getContext(), true, 5000.0, 1, true, true));
            }
            else {
                holder.workoutTime.setText(RKDisplayUtils.formatDistance(holder.itemView.getContext(), false, 5000.0, 1, true, true));
            }
        } else {
            Time workoutDuration = new Time(workoutType.getTotalWorkoutTime(), Time.TimeUnits.MINUTES);
            holder.workoutTime.setText(String.valueOf(workoutDuration.asPartitionedTime().toString()));
        }
        // The cell stays locked until the workout one order earlier has a completion; from then on
        // its top connector takes the primary color.
        if (isWorkoutCompleted(PaceAcademyWorkoutType.fromOrder(workoutType.getOrder() - 1))) {
            holder.topLine.setBackgroundResource(holder.linePrimaryColor);
            // Completion only matters once the cell is unlocked; a locked cell shows no count even
            // if the map holds one for it.
            if (isWorkoutCompleted(workoutType)) {
                String workoutCompletedCount = checkWorkoutCounts(workoutType);
                holder.completedCount.setText((String.format("x%s", workoutCompletedCount)));
                holder.workoutcompleted.setImageResource(R.drawable.ic_checkmark);
                holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_workout_complete);
                holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_workout_complete_image_description));
                holder.bottomLine.setBackgroundResource(holder.linePrimaryColor);
            } else {
                holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_workout_unlocked);
                holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_workout_unlocked_image_description));
                holder.bottomLine.setBackgroundResource(holder.lineGrayColor);
                holder.itemView.setBackgroundResource(R.color.primaryBackgroundColor);
            }

        } else {
            // A locked cell gets the locked icon, and both of its connectors stay gray.
            holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_workout_locked);
            holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_workout_locked_image_description));
            holder.topLine.setBackgroundResource(holder.lineGrayColor);
            holder.bottomLine.setBackgroundResource(holder.lineGrayColor);
        }
    }


    private void setupFinal5kRunWorkoutCellHolder(WorkoutOverviewHolder holder){

        // The final 5K has no planned duration, so its time starts as the TBD string and is
        // replaced only after the 5K is completed.
        holder.workoutTitle.setText(R.string.pace_academy_final_5k);
        holder.workoutTime.setText(R.string.pace_academy_time_tbd);
        holder.completedCount.setText("");
        holder.workoutcompleted.setImageDrawable(null);
        // The last cell has nothing below it, so only its top connector is shown.
        holder.bottomLine.setVisibility(View.INVISIBLE);
        holder.topLine.setVisibility(View.VISIBLE);

        // The final 5K unlocks when LADDER_FARTLEK is completed, rather than checking the order
        // before it as regular cells do.
        if (isWorkoutCompleted(PaceAcademyWorkoutType.LADDER_FARTLEK)) {
            holder.topLine.setBackgroundResource(holder.linePrimaryColor);
            if (isWorkoutCompleted(PaceAcademyWorkoutType.FINAL_5K)) {
                holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_5k_complete);
                holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_5k_complete_image_description));
                // The duration is in seconds and comes from PaceAcademyManager; a zero or negative
                // value leaves the time blank instead of showing an empty duration.
                long last5kDuration = paceAcademyManager.getLast5kDuration();
                if (last5kDuration > 0){
                    Time workoutDuration = new Time(last5kDuration, Time.TimeUnits.SECONDS);
                    PartitionedTime time = new PartitionedTime(workoutDuration);
                    // The partitioned time's text is passed through Html.fromHtml before display,
                    // so any markup it carries is rendered rather than shown as raw tags.
                    holder.workoutTime.setText(Html.fromHtml(time.toString()));
                } else {
                    holder.workoutTime.setText("");
                }
            } else {
                holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_5k_unlocked);
                holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_5k_unlocked_image_description));
                // An unlocked but not yet run final 5K keeps the TBD time set above, and its top
                // connector has already turned primary.
                holder.itemView.setBackgroundResource(R.color.primaryBackgroundColor);
            }

        } else {
            // While LADDER_FARTLEK has no completion, the final 5K shows the locked icon and a
            // gray top connector.
            holder.workoutLeftIcon.setImageResource(R.drawable.ic_wtlr_5k_locked);
            holder.workoutLeftIcon.setContentDescription(holder.workoutLeftIcon.getContext().getString(R.string.wtlr_5k_locked_image_description));
            holder.topLine.setBackgroundResource(holder.lineGrayColor);
        }

    }
}
