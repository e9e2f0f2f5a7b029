/*
 * Turns a Workout into a save body, and a server answer back into an IntervalWorkout. Each call is
 * one TrainingApi request wrapped in an RxJava type, and the class keeps no state, so every get or
 * delete goes to the server.
 */
package com.ixmevel.callevel.training.customWorkout.repositories

import com.ixmevel.callevel.training.api.TrainingApi
import com.ixmevel.callevel.training.customWorkout.domain.association.data.SaveCustomWorkoutBodyDTO
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

/**
 * Reads and writes custom workouts through the training web API, with the intervals in the same
 * serialized form that the local workout table keeps.
 */
class CustomWorkoutsRepositoryImpl(private val trainingApi: TrainingApi) : CustomWorkoutsRepository {

    override fun saveCustomWorkout(workout: Workout): Single<String> {
        val warmup = workout.warmup
        val cooldown = workout.coolDown
        // A workout without a warmup or cooldown sends an empty string for it, because the body's
        // fields are non-null.
        val body = SaveCustomWorkoutBodyDTO(
            workoutUuid = workout.getServerWorkoutUUID(),
            name = workout.nameInEnglish,
            intervals = workout.serializeIntervals(),
            repetitions = workout.repetition.repetitions,
            warmup = if (warmup.isPresent) warmup.get().serialize() else "",
            cooldown = if (cooldown.isPresent) cooldown.get().serialize() else ""
        )
        // A response with a null workoutUuid throws inside map, so the Single ends in an error
        // instead of emitting null.
        return trainingApi.saveCustomWorkout(body).map { response ->
            response.workoutUuid ?: throw IllegalStateException("No workout uuid in the save response")
        }
    }

    /**
     * Only completion matters here, so the value the delete call emits is dropped.
     */
    override fun deleteCustomWorkout(workoutUuid: UUID): Completable =
        trainingApi.deleteCustomWorkout(workoutUuid.toString()).ignoreElement()

    /**
     * Null intervals, warmup or cooldown from the server become empty strings, matching what
     * saveCustomWorkout sends for a missing part.
     */
    override fun getCustomWorkout(workoutUuid: UUID): Single<IntervalWorkout> =
        trainingApi.getCustomWorkout(workoutUuid.toString()).map { dto ->
            IntervalWorkout(
                workoutName = dto.name,
                serializedIntervals = dto.intervals ?: "",
                repetition = WorkoutRepetition(dto.repetitions),
                serializedWarmupIntervals = dto.warmup ?: "",
                serializedCoolDownIntervals = dto.cooldown ?: ""
            )
        }
}
