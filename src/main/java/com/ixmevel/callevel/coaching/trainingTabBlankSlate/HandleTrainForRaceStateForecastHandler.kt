/*
 * Joins a date-to-forecast map with one adaptive workout and publishes a train-for-race state
 * event on the view model's event subject, along with the plan.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.weather.DailyForecast
import java.util.Date

internal class HandleTrainForRaceStateForecastHandler(
    private val workout: AdaptiveWorkout,
    private val model: TrainingTabBlankSlateViewModel,
    private val plan: AdaptivePlan
) : (Map<Date, DailyForecast>) -> Unit {
    override fun invoke(weatherMap: Map<Date, DailyForecast>) {
        // The lookup key is the workout's scheduled date moved to local midnight, so only a key at
        // that same midnight matches; otherwise the forecast is null.
        val workoutWithForecast = UpcomingWorkoutWithForecast(
            weatherMap[DateTimeUtils.getLocalDateAtMidnight(
                workout.dateScheduled
            )],
            workout
        )

        model.eventSubject.onNext(
            TrainingTabBlankSlateViewModelEvent.SetTrainForRaceState(workoutWithForecast, plan)
        )
    }
}
