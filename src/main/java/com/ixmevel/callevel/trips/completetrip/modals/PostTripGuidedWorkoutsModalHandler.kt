/*
 * Decides, after a trip ends, whether to open the main guided workouts screen, which is shown only
 * for a one-off workout. buildModal looks up the trip's workout id through the tracker, then looks
 * up that workout's plan through the domain provider. The plan's type then picks the result in
 * buildModalResult. After the modal, handleResult redirects to the training item.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

/**
 * This is the post activity modal shown when a guided workout is completed while the user
 * is NOT enrolled in any plan.  It will only show the modal for one off workouts
 */
class PostTripGuidedWorkoutsModalHandler(
    private val gwIntent: Intent,
    private val navItem: NavItem,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker
): PostTripModalHandler() {

    companion object {
        fun newInstance(context: Context): PostTripModalHandler {
            // Here the target is the main guided workouts screen rather than an enrolled-plan
            // view.
            val gwIntent = GuidedWorkoutsModule.getGuidedWorkoutsMainActivityIntent(context)
            val gwDomainProvider = GuidedWorkoutsModule.getDomainProvider(context)
            val guidedWorkoutTripTracker = GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)

            return PostTripGuidedWorkoutsModalHandler(
                gwIntent,
                TrainingModule.trainingNavItem,
                gwDomainProvider,
                guidedWorkoutTripTracker
            )
        }
    }

    override val requestCode: Int = 8389

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // A null or empty workout id for the trip gives ModalNotRequired without any plan lookup.
        val workoutId = guidedWorkoutTripTracker.getWorkoutForTrip(trip.uuid.toString())

        return if (workoutId?.isNotEmpty() == true) {
            // flatMapSingle fails with an error if no plan is found. onErrorReturn turns that
            // error, and any lookup error, into ModalNotRequired.
            gwDomainProvider.getPlanForWorkout(workoutId).flatMapSingle { plan ->
                return@flatMapSingle buildModalResult(plan)
            }.onErrorReturn { BuildModalResult.ModalNotRequired }
        } else {
            Single.fromCallable { BuildModalResult.ModalNotRequired }
        }
    }

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): PostTripModalResult {
        // Ignores the codes and the data, and redirects to the training item with no extras.
        return PostTripModalResult.NavItemIntercept(navItem.internalName)
    }

    private fun buildModalResult(plan: GuidedWorkoutsPlan): Single<BuildModalResult> {
        // This is the reverse of the enrolled handler: a one-off plan opens the screen with this
        // handler's request code, and any other plan type shows nothing.
        return if (plan.content.planType is GuidedWorkoutsPlanType.OneOffWorkout) {
            Single.fromCallable { BuildModalResult.ModalRequired(ModalIntentInfo(gwIntent, requestCode)) }
        } else {
            // we do NOT want to show anything for enrolled workouts
            Single.fromCallable { BuildModalResult.ModalNotRequired }
        }
    }
}
