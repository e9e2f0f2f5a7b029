/*
 * Maps a workout's type to the view model that labels and colours its intervals, building a new
 * one from the same workout and context on each call. DisplayableAdaptiveWorkout calls it once per
 * object.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

import android.content.Context
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkoutType
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.IAdaptiveWorkout

object AdaptiveWorkoutViewModelFactory {

    fun instance(workout: IAdaptiveWorkout, context: Context): IAdaptiveWorkoutViewModel {
        // This when has no else branch, so a new AdaptiveWorkoutType value will not compile until
        // it gets a branch here.
        return when (workout.workoutType) {
            AdaptiveWorkoutType.DEFAULT -> DefaultAdaptiveWorkoutViewModel(workout, context)
            AdaptiveWorkoutType.LONG_RUN -> LongRunViewModel(workout, context)
            AdaptiveWorkoutType.LONG_RUN_COMBO -> LongRunComboViewModel(workout, context)
            AdaptiveWorkoutType.MEDIUM_INTERVALS, AdaptiveWorkoutType.SHORT_INTERVALS, AdaptiveWorkoutType.LONG_INTERVALS -> IntervalWorkoutViewModel(workout, context)
            AdaptiveWorkoutType.RACE_DAY, AdaptiveWorkoutType.RACE_PACE_RUN -> RacePaceRunViewModel(workout, context)
            AdaptiveWorkoutType.SURGES -> SurgesViewModel(workout, context)
            AdaptiveWorkoutType.TEMPO_RUN -> TempoWorkoutViewModel(workout, context)
            AdaptiveWorkoutType.RELAXED_RUN -> RelaxedRunViewModel(workout, context)
        }
    }

}
