/*
 * Decides, after a trip ends, whether to open the guided workouts enrolled-plan screen. buildModal
 * asks the trip tracker which workout the trip recorded, asks the domain provider for that
 * workout's plan, and passes both to buildModalResult. buildModalResult puts the plan and workout
 * ids into the intent as extras. Once the modal returns, handleResult redirects navigation to the
 * training item.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledPlanActivity
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

/**
 * This is the post activity modal shown when a guided workout is completed while the user
 * is enrolled in a guided workouts plan.
 */
class PostTripGuidedWorkoutsEnrolledModalHandler(
    private val enrolledViewIntent: Intent,
    private val navItem: NavItem,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker
): PostTripModalHandler() {

    companion object {
        /**
         * Builds the handler from module-level providers: the enrolled-plan screen intent, the
         * domain provider and the trip tracker, with the training nav item as the redirect target.
         */
        fun newInstance(context: Context): PostTripModalHandler {
            val gwEnrolledIntent = GuidedWorkoutsEnrolledPlanActivity.startActivityIntent(context)
            val gwDomainProvider = GuidedWorkoutsModule.getDomainProvider(context)
            val guidedWorkoutTripTracker = GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)

            return PostTripGuidedWorkoutsEnrolledModalHandler(
                gwEnrolledIntent,
                TrainingModule.trainingNavItem,
                gwDomainProvider,
                guidedWorkoutTripTracker
            )
        }
    }

    override val requestCode: Int = 8388

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // The tracker maps the trip's UUID string to a workout id; a null or empty id means no
        // guided workout, so the result is ModalNotRequired.
        val workoutId = guidedWorkoutTripTracker.getWorkoutForTrip(trip.uuid.toString())

        return if (workoutId?.isNotEmpty() == true) {
            // An empty plan lookup becomes ModalNotRequired through toSingle. The plan must list
            // the workout id, because first throws otherwise and fails the Single.
            gwDomainProvider.getPlanForWorkout(workoutId).flatMapSingleElement { plan ->
                val workout = plan.workouts.first { workout -> workout.content.uuid == workoutId }
                return@flatMapSingleElement buildModalResult(workout, plan)
            }.toSingle(BuildModalResult.ModalNotRequired)
        } else {
            Single.fromCallable { BuildModalResult.ModalNotRequired }
        }
    }

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): PostTripModalResult {
        // Ignores the codes and the data, and always redirects to the training item with
        // guided_workouts set to "true".
        val extras = Bundle().apply { putString("guided_workouts", "true") }
        return PostTripModalResult.NavItemIntercept(navItem.internalName, extras)
    }

    private fun buildModalResult(workout: GuidedWorkoutsWorkout, plan: GuidedWorkoutsPlan): Single<BuildModalResult> {
        // Only plans that are not one-off add the plan UUID. The workout UUID is added only while
        // the workout is not marked Completed.
        return if (plan.content.planType !is GuidedWorkoutsPlanType.OneOffWorkout) {
            enrolledViewIntent.apply {
                putExtra("gw_enrolled_plan_uuid", plan.content.uuid)

                if (workout.completedStatus !is GuidedWorkoutsWorkoutCompletedStatus.Completed) {
                    putExtra("gw_post_activity_workout_uuid", workout.content.uuid)
                }
            }

            Single.fromCallable { BuildModalResult.ModalRequired(ModalIntentInfo(enrolledViewIntent, requestCode)) }
        } else {
            // we do NOT want to show anything for one off workouts
            Single.fromCallable { BuildModalResult.ModalNotRequired }
        }
    }
}
