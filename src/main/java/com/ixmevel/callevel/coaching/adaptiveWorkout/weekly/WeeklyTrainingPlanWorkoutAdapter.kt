package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.util.AdaptiveWorkoutUtils
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Holds the caller's list by reference, so updateWorkout changes the caller's list as well. Click
 * callbacks are handed to every view holder.
 */
class WeeklyTrainingPlanWorkoutAdapter(private var workouts: MutableList<WeeklyWorkoutsWorkoutItem>,
                                          private val onClickWorkoutCallback: (AdaptiveWorkout) -> Unit,
                                          private val onClickEditDateCallback: (AdaptiveWorkout) -> Unit,
                                          private val onClickEditTimeCallback: (AdaptiveWorkout) -> Unit
):
    RecyclerView.Adapter<WeeklyTrainingPlanWorkoutAdapter.WeeklyTrainingPlanWorkoutViewHolder>(){

    class WeeklyTrainingPlanWorkoutViewHolder(
        private val item: View,
        private val onClickWorkoutCallback: (AdaptiveWorkout) -> Unit,
        private val onClickEditDateCallback: (AdaptiveWorkout) -> Unit,
        private val onClickEditTimeCallback: (AdaptiveWorkout) -> Unit
    ) : RecyclerView.ViewHolder(item) {

        private val workoutDayOfWeek: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellWeekDay)
        private val workoutDayOfMonth: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellWeekDate)
        private val weatherIcon: ImageView = item.findViewById(R.id.trainingWeeklyWorkoutCellWeatherIcon)
        private val weatherTemp: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellWeather)
        private val workoutName: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellWorkoutName)
        private val workoutDistance: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellWorkoutDistance)
        private val workoutPace: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellWorkoutPace)
        private val workoutCompleteImage: ImageView = item.findViewById(R.id.trainingWeeklyWorkoutCompleteIcon)

        private val editView: ConstraintLayout = item.findViewById(R.id.trainingWeeklyWorkoutCellEditView)
        private val editDateView: View = item.findViewById(R.id.trainingWeeklyWorkoutCellEditDateClickable)
        private val editDateText: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellDateText)
        private val editTimeView: View = item.findViewById(R.id.trainingWeeklyWorkoutCellEditTimeClickable)
        private val editTimeText: TextView = item.findViewById(R.id.trainingWeeklyWorkoutCellTimeText)

        /**
         * Rebinds every field on each call because RecyclerView reuses holders across rows.
         * Weather and summary come straight from the item. Formatting uses the device's default
         * locale.
         */
        fun setUpWorkout(workoutItem: WeeklyWorkoutsWorkoutItem) {
            val context = item.context.applicationContext
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val metricUnits = preferenceManager.metricUnits

            // Abbreviated weekday name, e.g. "Mon". The "dd" pattern below pads to two digits,
            // e.g. "05".
            workoutDayOfWeek.text = SimpleDateFormat("EEE").format(workoutItem.workout.dateScheduled)

            workoutDayOfMonth.text = SimpleDateFormat("dd").format(workoutItem.workout.dateScheduled)
            weatherTemp.text = workoutItem.weather.temperature
            weatherIcon.setImageResource(workoutItem.weather.weatherIconId)
            workoutName.text = workoutItem.workout.summaryTitle

            val distance = workoutItem.workout.totalDistance
            // The distance unit follows the user's metric preference, as does the description
            // passed below.
            val useUnits = if(metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
            workoutDistance.text = distance.toString(useUnits, 1, 1, context)

            workoutPace.text =
                AdaptiveWorkoutUtils.getWorkoutDescriptionString(context, workoutItem.workout, metricUnits)

            // Listeners are set only for incomplete workouts. A recycled view can keep listeners
            // from an earlier row, but a GONE edit view receives no touches, so they cannot fire.
            if (workoutItem.workout.isComplete) {
                editView.visibility = View.GONE
            } else {
                editView.visibility = View.VISIBLE
                editDateView.setOnClickListener {  onClickEditDateCallback(workoutItem.workout) }
                editTimeView.setOnClickListener {  onClickEditTimeCallback(workoutItem.workout) }
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            workoutCompleteImage.visibility = if (workoutItem.workout.isComplete) View.VISIBLE else View.INVISIBLE

            item.setOnClickListener {  onClickWorkoutCallback(workoutItem.workout) }

            editDateText.text = DateFormat.getDateInstance(DateFormat.SHORT).format(workoutItem.workout.dateScheduled)
            editTimeText.text = if (workoutItem.workout.isTimeSet) {
                // 12-hour clock with AM/PM marker, e.g. "7:05 PM". Unset times show a prompt
                // string instead.
                SimpleDateFormat("h:mm aa").format(workoutItem.workout.dateScheduled)
            } else {
                context.getString(R.string.rxWorkouts_set_time)
            }
        }
    }

    override fun getItemCount(): Int {
        return workouts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeeklyTrainingPlanWorkoutViewHolder {return WeeklyTrainingPlanWorkoutViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.training_weekly_workout_cell, parent, false),
        onClickWorkoutCallback,
        onClickEditDateCallback,
        onClickEditTimeCallback
    )}

    override fun onBindViewHolder(holder: WeeklyTrainingPlanWorkoutViewHolder, position: Int) {
        val workout = workouts[position]
        holder.setUpWorkout(workout)
    }

    /**
     * Finds the first item with the same workoutUuid and swaps it in place. With no match, the
     * list and the display are left unchanged.
     */
    fun updateWorkout(updatedWorkout: WeeklyWorkoutsWorkoutItem) {
        workouts.forEachIndexed { index, workout ->
            if (updatedWorkout.workout.workoutUuid == workout.workout.workoutUuid) {
                // Remove then add at the same index keeps the row's position.
                workouts.removeAt(index)
                workouts.add(index, updatedWorkout)
                // Only this row is rebound.
                notifyItemChanged(index)
                // Returning right away ends the loop after the list has changed. Continuing to
                // iterate over a list modified during iteration could throw.
                return
            }
        }
    }
}
