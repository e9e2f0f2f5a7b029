package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.workoutCelebration.GuidedWorkoutsCelebrationActivity
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * A handler of the post trip guided workouts celebration modal
 * See [PostTripModalHandler] for more info on what this class is doing
 */
class PostTripGuidedWorkoutsCelebrationModalHandler(
    private val celebrationIntent: Intent,
    private val workoutCompleter: GuidedWorkoutsWorkoutCompleter,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker
) : PostTripModalHandler() {

    companion object {
        /**
         * A factory that allows creating an instance of this class using the module provided
         * dependencies.
         */
        fun newInstance(context: Context) : PostTripModalHandler {
            return PostTripGuidedWorkoutsCelebrationModalHandler(
                GuidedWorkoutsCelebrationActivity.newIntent(context),
                GuidedWorkoutsModule.getGuidedWorkoutsWorkoutCompleter(context),
                GuidedWorkoutsModule.getDomainProvider(context),
                GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)
            )
        }
    }

    override val requestCode: Int = 5378

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> =
        guidedWorkoutTripTracker.getWorkoutForTrip(trip.uuid.toString())?.let {
            // An empty workout uuid yields null, so the elvis fallback reports that no modal is
            // needed, the same as when the trip has no tracked workout.
            if(it.isNotEmpty()) {
                // The plan must contain the workout whose uuid matched; first throws otherwise and
                // the Single fails instead of skipping the modal.
                gwDomainProvider.getPlanForWorkout(it)
                    .flatMap { plan ->
                        val workout = plan.workouts.first { workout -> workout.content.uuid == it }

                        // If no plan is found or completion emits nothing, switchIfEmpty turns the
                        // empty result into ModalNotRequired.
                        completeWorkoutAndExtractInfo(trip, workout)
                            .map { buildModalResult(it, plan, workout) }
                    }.switchIfEmpty(Single.just(BuildModalResult.ModalNotRequired))
            } else null
        } ?: Single.fromCallable { BuildModalResult.ModalNotRequired }


    /**
     * Complete the workout and return the workout completion info
     */
    internal fun completeWorkoutAndExtractInfo(trip: Trip, workout: GuidedWorkoutsWorkout) : Maybe<WorkoutCompletionInfo> =
        workoutCompleter.completeWorkout(workout.content.uuid, (workout.content.length as? GuidedWorkoutLength.Time)?.seconds ?: 0L, trip).map {
            // Any completion result other than Completed still emits info, with completed set to
            // false.
            WorkoutCompletionInfo(
                it is GuidedWorkoutsWorkoutCompleter.CompletionResult.Completed,
                workout.content.name
            )
        }.toMaybe()

    /**
     * Given the completion info returned from completing a workout for the trip,
     * and the plan and workout that were completed, as well as our existing
     * knowledge of whether the plan is one off or the workout was already completed,
     * build the modal result back to [buildModal]
     */
    internal fun buildModalResult(
        info: WorkoutCompletionInfo,
        plan: GuidedWorkoutsPlan,
        workout: GuidedWorkoutsWorkout
    ) : BuildModalResult =
        if(info.completed && plan.content.planType is GuidedWorkoutsPlanType.OneOffWorkout == false && workout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed == false) {
            // Reached only for a successful completion of a workout not already completed, in a
            // plan that is not a one-off workout. The shared intent is mutated, so each call
            // overwrites these extras.
            celebrationIntent.putExtra(
                "ac_plan_uuid",
                plan.content.uuid)

            celebrationIntent.putExtra(
                "ac_workout_uuid",
                workout.content.uuid)

            // The same requestCode goes with the intent so the result can be matched to this
            // handler.
            BuildModalResult.ModalRequired(ModalIntentInfo(celebrationIntent, requestCode))
        } else BuildModalResult.ModalNotRequired

    /**
     * Information about the completed guided workout
     */
    internal data class WorkoutCompletionInfo(
        val completed: Boolean,
        val name: String
    )
}
