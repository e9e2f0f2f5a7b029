/*
 * Static builders for the training module's adaptive workout store and its training types helper.
 * No function caches what it builds, so each call runs its builders again.
 */
package com.ixmevel.callevel.training

import android.content.Context
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutProvider
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistorImpl
import com.ixmevel.callevel.training.utils.TrainingTypesProvider
import com.ixmevel.callevel.trips.TripsModule

/** Builds the training module's stores and helpers. */
object TrainingFactory {

    @JvmStatic
    fun adaptiveWorkoutsPersistor(context: Context): AdaptiveWorkoutsPersistor =
        AdaptiveWorkoutsPersistorImpl.newInstance(context)

    /**
     * An AdaptiveWorkoutsPersistor is itself an AdaptiveWorkoutProvider, so callers get the
     * persistor through its narrower interface.
     */
    @JvmStatic
    fun adaptiveWorkoutsProvider(context: Context): AdaptiveWorkoutProvider =
        adaptiveWorkoutsPersistor(context)

    /**
     * Each call builds its own adaptive persistor, while both workout persistors are taken from
     * TripsModule's properties.
     */
    @JvmStatic
    fun trainingTypesProvider(context: Context): TrainingTypesProvider =
        TrainingTypesProvider(
            PreferencesModule.currentTrackingSettings(context),
            adaptiveWorkoutsPersistor(context),
            TripsModule.workoutsPersistor,
            TripsModule.rxWorkoutsPersistor,
            PreferencesModule.rxWorkoutSettings(context)
        )
}
