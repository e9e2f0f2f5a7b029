/*
 * Shows the personal trip summary after a trip and decides where the user goes once it closes.
 * buildModal always asks for the summary screen under request code 5, passing on every extra of
 * the incoming intent. handleResult then checks, in order, for a stored completed-workout id in
 * the workout plan settings and for a guided workout tracked against the returned trip. It uses
 * these checks to choose between the training nav item, continuing, and the community nav item.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

class PostTripSummaryModalHandler(
    private val preferenceManager: RxWorkoutPlanSettings,
    private val personalTripSummaryActivityIntentCreator: PersonalTripSummaryActivityIntentCreator,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker
): PostTripModalHandler() {
    companion object {
        fun newInstance(context: Context): PostTripModalHandler{
            val preferenceManager = PreferencesModule.rxWorkoutSettings(context.applicationContext)
            val guidedWorkoutTripTracker = GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context)
            val personalTripSummaryActivityIntentCreator = PersonalTripSummaryActivityIntentCreatorWrapper(context)
            return PostTripSummaryModalHandler(preferenceManager, personalTripSummaryActivityIntentCreator, guidedWorkoutTripTracker)
        }
    }

    override val requestCode: Int = 5

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // The intent is created and filled when buildModal is called, not when the Single is
        // subscribed; only the wrapping in ModalRequired is deferred.
        val tripSummaryIntent = personalTripSummaryActivityIntentCreator.createIntent()
        tripSummaryIntent.putExtras(extras)
        return Single.fromCallable {
            BuildModalResult.ModalRequired(
                ModalIntentInfo(
                    tripSummaryIntent,
                    5
                )
            )
        }
    }

    override fun handleResult(requestCode: Int, resultCode: Int, intent: Intent?): PostTripModalResult {
        return if(preferenceManager.rxWorkoutCompletedWorkoutId != null) {
            // Clearing the id means a later result with no new id takes the trip-based path below.
            preferenceManager.rxWorkoutCompletedWorkoutId = null
            PostTripModalResult.NavItemIntercept(TrainingModule.trainingNavItem.internalName)
        } else {
            // A null result intent or a missing completedTripObject extra leaves trip null, which
            // ends in the community nav item.
            val trip = intent?.getParcelableExtra<Trip>("completedTripObject")
            val workoutId = trip?.let { guidedWorkoutTripTracker.getWorkoutForTrip(it.uuid.toString())}

            if(trip != null && workoutId != null) {
                //Guided workout was in progress:
                PostTripModalResult.ContinueProcessing
            } else {
                //default case:
                PostTripModalResult.NavItemIntercept(CommunityNavItem.internalName)
            }
        }
    }
}
