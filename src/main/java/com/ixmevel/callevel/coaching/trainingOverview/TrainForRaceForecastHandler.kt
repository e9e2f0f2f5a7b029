/*
 * Takes a date-keyed forecast map, picks the entry for the adaptive workout's scheduled day, and
 * emits a SetTrainForRaceState event carrying that item and the plan on the view model's event
 * subject.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.weather.DailyForecast

import java.util.Date

internal class TrainForRaceForecastHandler(
    private val adaptiveWorkout: AdaptiveWorkout,
    private val viewModel: TrainingOverviewViewModel,
    private val adaptivePlan: AdaptivePlan
) : Function1<Map<Date, DailyForecast>, Unit> {

    override fun invoke(forecast: Map<Date, DailyForecast>) {
        // The scheduled date is turned into local midnight before the lookup; when no key matches,
        // the item gets a null forecast.
        val item = UpcomingWorkoutWithForecast(
            forecast[
                DateTimeUtils.getLocalDateAtMidnight(adaptiveWorkout.dateScheduled)
            ],
            adaptiveWorkout
        )
        viewModel.eventSubject.onNext(
            TrainingOverviewViewModelEvent.SetTrainForRaceState(
                item,
                adaptivePlan
            )
        )
    }
}
