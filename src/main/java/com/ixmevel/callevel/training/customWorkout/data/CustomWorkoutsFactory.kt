/*
 * Builds the custom workouts repository as a CustomWorkoutsRepositoryImpl over
 * TrainingApiFactory's training API for the context, so callers see only the
 * CustomWorkoutsRepository interface.
 */
package com.ixmevel.callevel.training.customWorkout.data

import android.content.Context
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepositoryImpl

object CustomWorkoutsFactory {

    fun getCustomWorkoutsRepository(context: Context): CustomWorkoutsRepository =
        CustomWorkoutsRepositoryImpl(TrainingApiFactory.getTrainingApi(context))
}
