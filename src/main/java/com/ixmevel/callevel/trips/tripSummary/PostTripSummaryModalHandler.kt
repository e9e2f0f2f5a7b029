package com.ixmevel.callevel.trips.tripSummary

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.friends.tab.CommunityNavItem
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.utils.TrainingTypesProvider
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStore
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl
import com.ixmevel.callevel.trips.complete.addTripIdentifiers
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalResult
import com.ixmevel.callevel.trips.completetrip.CompleteTripModalCelebrationTracker
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Single

/**
 * Responds to a user finishing a trip by building an intent for the PersonalTripSummaryActivity.
 *
 * Processes the result that the PersonalTripSummaryActivity then returns.
 */
class PostTripSummaryModalHandler(
    private val personalTripSummaryActivityIntentCreator: PersonalTripSummaryActivityIntentCreator,
    private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker,
    private val trainingTypesProvider: TrainingTypesProvider,
    private val completeTripModalTracker: CompleteTripModalCelebrationTracker,
    private val tempActiveTripDataStore: TempActiveTripDataStore
) : PostTripModalHandler() {

    companion object {

        /**
         * Both constants go into ModalIntentInfo, and requestCode returns the same value, so they
         * must stay consistent.
         */
        const val TRIP_SUMMARY_REQUEST_CODE: Int = 5
        const val TRIP_SUMMARY_HANDLER_IDENTIFIER = "trip_summary_handler_identifier"

        /**
         * Get a new instance of this class.
         */
        fun newInstance(
            context: Context,
            completeTripModalTracker: CompleteTripModalCelebrationTracker
        ): PostTripModalHandler =
            PostTripSummaryModalHandler(
                personalTripSummaryActivityIntentCreator = PersonalTripSummaryActivityIntentCreatorWrapper(
                    context
                ),
                guidedWorkoutTripTracker = GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context),
                trainingTypesProvider = TrainingModule.trainingTypesProvider(context),
                completeTripModalTracker = completeTripModalTracker,
                tempActiveTripDataStore = TempActiveTripDataStoreImpl.instance
            )

    }

    override val requestCode get() = TRIP_SUMMARY_REQUEST_CODE

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // Runs on subscription; an exception from either intent creator surfaces as an error from
        // the Single.
        return Single.fromCallable {
            // Once the celebration has been seen, the suppression intent is used.
            val intent: Intent = if (completeTripModalTracker.hasSeenCelebration) {
                personalTripSummaryActivityIntentCreator.createIntentWithModalSuppression()
            } else {
                personalTripSummaryActivityIntentCreator.createIntent()
            }

            // Caller extras are copied first, so any identifiers set afterwards on the same keys
            // take precedence.
            intent.putExtras(extras)

            // Add trip related identifiers to our intent
            intent.addTripIdentifiers(trip = trip)

            // Return the required intent to launch PersonalTripSummaryActivity
            BuildModalResult.ModalRequired(
                intentInfo = ModalIntentInfo(
                    intent = intent,
                    requestCode = TRIP_SUMMARY_REQUEST_CODE,
                    handlerIdentifier = TRIP_SUMMARY_HANDLER_IDENTIFIER
                )
            )
        }
    }

    /**
     * requestCode and resultCode are ignored; only the data intent is read, and a null data still
     * reaches the lookup with null identifiers.
     */
    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): Single<PostTripModalResult> {
        // Check to see if the activity result contained the basic trip identifiers...
        val activeTripUuid: String? = data?.getStringExtra("active_trip_uuid")
        // getLongExtra returns -1 when the row id extra is absent, so activeTripRowId is null only
        // when data itself is null.
        val activeTripRowId: Long? = data?.getLongExtra("active_trip_id", -1L)

        // Look up the trip this result belongs to
        return tempActiveTripDataStore.getTripBy(
            activeTripId = activeTripUuid,
            activeTripRowId = activeTripRowId
        ).flatMap { trip ->
            // Check whether a guided workout is tracked for this trip
            val guidedWorkoutUuid: String? = trip.uuid
                ?.let { tripUuid -> guidedWorkoutTripTracker.getWorkoutForActiveTrip(tripUuid.toString()) }

            // A tracked guided workout skips the custom-workout and training checks and never
            // redirects to Community.
            if (guidedWorkoutUuid != null) {
                Single.just(PostTripModalResult.ContinueProcessing)
            } else {
                // Check whether this was a custom workout, only if not a guided workout
                val customWorkoutTypeChecker = trainingTypesProvider.isCustomWorkout(trip.workout)

                // Check whether this was a training plan entry, only if not a guided workout
                val trainingPlanChecker = trainingTypesProvider.isTraining(trip.workout)

                // Combine the results of the custom workout checker and the training plan checker
                Single.zip(
                    customWorkoutTypeChecker,
                    trainingPlanChecker
                ) { isCustomWorkout: Boolean, isTrainingWorkout: Boolean ->
                    // Go to the Community tab unless this was a training workout that is not a custom workout
                    if (isTrainingWorkout && !isCustomWorkout) {
                        // Only a training workout that is not custom keeps the normal flow.
                        PostTripModalResult.ContinueProcessing
                    } else {
                        // Reached for custom workouts and for any trip not identified as training,
                        // including plain activities.
                        PostTripModalResult.NavItemIntercept(
                            navItemName = CommunityNavItem.internalName
                        )
                    }
                }
            }
        }.onErrorResumeNext { exception ->
            logE(exception)
            // Any failure, including the trip lookup or either checker, is logged and treated as
            // ContinueProcessing, so an error never blocks the remaining post-trip flow.
            Single.just(PostTripModalResult.ContinueProcessing)
        }
    }
}
