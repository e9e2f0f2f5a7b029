/*
 * Loads the user's past trips off the main thread and keeps only those that could be linked to the
 * given adaptive workout. doInBackground reads trips newest first and turns each one into an
 * ActivityModel through the builder. It then drops trips that already have a workout, that cover
 * less than half the workout's time or distance, or that start outside the plan's date window. The
 * resulting list is published as a FetchedActivities event on events.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.activityHistory

import android.os.AsyncTask
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityHistoryTaskEvent
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityModel
import com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory.ActivityModelBuilder
import com.ixmevel.callevel.coaching.adaptiveWorkout.details.IDisplayableAdaptiveWorkout
import com.ixmevel.callevel.pro.databinding.ActivityAdaptiveActivityHistoryBinding
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.trips.training.model.TimeInterval
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class LoadTripsTask(private val setRefreshing: Boolean, private val binding: ActivityAdaptiveActivityHistoryBinding,
                    private val activityModelBuilder: ActivityModelBuilder, private val tripsPersister: TripsPersister,
                    private val adaptiveWorkout: IDisplayableAdaptiveWorkout?,
                    private val adaptivePlan: AdaptivePlan?, private val distanceUnit: Distance.DistanceUnits) : AsyncTask<Void, Void, List<ActivityModel>>() {

    companion object {
        /**
         * This is 86,400,000 ms, so seven days gives 604,800,000, which still fits in an Int
         * before it is added to the Long timestamps.
         */
        private const val millisecondsInDay = 24 * 60 * 60 * 1000

        // To show an activity in the list it must cover at least 50% of the workout's total time or distance
        private const val WORKOUT_PERCENTAGE_COMPLETION = .50
    }

    /**
     * The same array is handed to the cursor query and to tripAtCursor, so both work from one
     * column list.
     */
    private val neededColumns: Array<String> = arrayOf(
            "_id",
            "uuid",
            "start_date",
            "distance",
            "activity_type",
            "gym_equipment_type",
            "elapsed_time",
            "trackingMode",
            "utcOffset",
            "calories",
            "trackingMode",
            "manual",
            "is_synced",
            "nickname"
    )

    /**
     * A PublishRelay does not replay, so callers must subscribe to events before the task finishes
     * or they miss the result.
     */
    private val viewEventRelay = PublishRelay.create<ActivityHistoryTaskEvent>()
    val events: Observable<ActivityHistoryTaskEvent> = viewEventRelay

    private fun getHistoricalTrips(): List<ActivityModel> {

        // use closes the cursor once the loop ends, even if building a model throws, and trips
        // whose builder result is absent are skipped.
        val historicalTrips = this.tripsPersister.getTripsCursorToLinkWorkout(neededColumns, "start_date DESC")
                .use { tripCursor ->
                    val activityModels = mutableListOf<ActivityModel>()

                    // The null check makes a missing cursor yield an empty list instead of
                    // failing.
                    while (tripCursor != null && tripCursor.moveToNext()) {
                        val trip: HistoricalTrip = tripsPersister.tripAtCursor(tripCursor, false, neededColumns)
                        val optionalActivityModel: Optional<ActivityModel> = activityModelBuilder.build(trip)
                        if(optionalActivityModel.isPresent) {
                            activityModels.add(optionalActivityModel.get())
                        }
                    }

                    activityModels
                }

        // A trip without a linked workout can only be linked to an AdaptiveWorkout if it covers at least
        // WORKOUT_PERCENTAGE_COMPLETION of the total time or distance of the workout
        val tripsCanBeLinkedTo: List<ActivityModel> = historicalTrips.filter{ it.trip.workout == null}
            .filter { model ->
                adaptiveWorkout?.let {
                    // With no adaptiveWorkout, and likewise with no adaptivePlan in the next
                    // filter, every trip is rejected and the list comes back empty.
                    when {
                        // The first interval decides whether the workout is judged by time or by
                        // distance, and any other interval type rejects the trip; for example, a
                        // 1800 s workout needs an activityDuration of at least 900.
                        it.workout.intervalList.first() is TimeInterval -> {
                            val totalTimeSeconds = it.workout.totalTime.getTimeMagnitude(Time.TimeUnits.SECONDS)
                            (totalTimeSeconds * WORKOUT_PERCENTAGE_COMPLETION) <= model.activityDuration
                        }
                        it.workout.intervalList.first() is DistanceInterval -> {
                            // The workout distance is read in distanceUnit before halving, so a
                            // total of 10 becomes a threshold of 5 against activityDistance.
                            val totalDistance = it.workout.totalDistance.getDistanceMagnitude(distanceUnit)
                            (totalDistance * WORKOUT_PERCENTAGE_COMPLETION) <= model.activityDistance
                        }
                        else -> false
                    }
                } ?: false
            }
            .filter { model ->
                // Trip must start between 7 days before the plan start and 7 days after the last scheduled plan workout
                adaptivePlan?.let {
                    ((it.startDate.time - (7 * millisecondsInDay)) <= model.startDate.time)
                    && ((it.workouts.last().dateScheduled.time + (7 * millisecondsInDay)) >= model.startDate.time)
                } ?: false
            }
        // The plan window is inclusive at both ends: a plan starting at S whose last scheduled
        // workout is at L accepts trips starting from S minus 604,800,000 ms up to L plus
        // 604,800,000 ms, still newest first.
        return tripsCanBeLinkedTo
    }

    override fun onPreExecute() {
        // This runs on the main thread before the background load, and the spinner is shown only
        // when setRefreshing is true.
        if (setRefreshing) {
            binding.swipeRefreshContainer.isRefreshing = true
        }
    }

    override fun doInBackground(vararg voids: Void): List<ActivityModel> {
        return getHistoricalTrips()
    }

    override fun onPostExecute(activities : List<ActivityModel>) {
        // This runs on the main thread, so subscribers receive the event there.
        viewEventRelay.accept(ActivityHistoryTaskEvent.FetchedActivities(activities))
    }
}
