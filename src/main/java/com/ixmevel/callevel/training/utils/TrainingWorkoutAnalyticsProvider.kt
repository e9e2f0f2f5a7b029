package com.ixmevel.callevel.training.utils

import android.content.Context
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutProvider
import com.ixmevel.callevel.training.logging.AdaptiveWorkoutsTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.training.logging.CustomWorkoutsTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.training.logging.RxWorkoutsTripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence.RXWorkoutsPersistor
import com.ixmevel.callevel.trips.training.model.Workout
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Tells what analytics report about the training workout a trip followed: an Rx plan workout, an
 * adaptive plan workout or a custom workout, in that order of precedence (as
 * TrainingTypesProvider decides). Any other workout, or no workout, gives no provider.
 */
class TrainingWorkoutAnalyticsProvider(
    private val context: Context,
    private val trainingTypesProvider: TrainingTypesProvider,
    private val rxWorkoutsPersistor: RXWorkoutsPersistor,
    private val rxWorkoutSettings: RxWorkoutSettings,
    private val adaptiveWorkoutProvider: AdaptiveWorkoutProvider,
) {

    /**
     * A trip known only by its uuid carries no workout to describe, so it completes empty.
     */
    fun getTripWorkoutAnalyticsProvider(workout: Workout?, tripUuid: String?): Maybe<TripWorkoutAnalyticsProvider> {
        if (workout == null) return Maybe.empty()
        return Single.zip(
            trainingTypesProvider.isRxWorkout(workout),
            trainingTypesProvider.isAdaptiveWorkout(workout),
            trainingTypesProvider.isCustomWorkout(workout)
        ) { rx, adaptive, custom ->
            val name = workout.nameInEnglish
            val uuid = workout.uniqueId
            // The length is reported in seconds.
            val length = workout.totalTime.getTimeMagnitude(Time.TimeUnits.SECONDS).toLong()
            when {
                rx -> listOf(RxWorkoutsTripWorkoutAnalyticsProvider(workoutName = name, workoutUuid = uuid, workoutLength = length))
                adaptive -> listOf(AdaptiveWorkoutsTripWorkoutAnalyticsProvider(workoutName = name, workoutUuid = uuid, workoutLength = length))
                custom -> listOf(CustomWorkoutsTripWorkoutAnalyticsProvider(workoutName = name, workoutUuid = uuid, workoutLength = length))
                else -> emptyList<TripWorkoutAnalyticsProvider>()
            }
        }.flatMapMaybe { providers -> providers.firstOrNull()?.let { Maybe.just(it) } ?: Maybe.empty() }
    }
}
