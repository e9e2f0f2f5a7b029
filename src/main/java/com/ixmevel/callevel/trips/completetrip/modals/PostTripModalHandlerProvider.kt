/*
 * Chooses which post-trip modal handlers apply to a finished or discarded trip, and reports which
 * activity request codes those handlers own. A trip linked to a guided workout in the injected
 * tracker gets the guided-workout set. A trip carrying both virtual race and virtual event ids
 * gets the virtual-race set. Every other trip, including a null one, gets the general set. Each
 * call builds fresh handler instances from the stored context and returns them in a fixed order.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutTripTracker
import com.ixmevel.callevel.trips.completetrip.modals.celebration.PostTripChallengeCompletionModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.celebration.PostTripFirstRunCelebrationModalHandler
import com.ixmevel.callevel.trips.completetrip.modals.celebration.PostTripRaceRecordModalHandler
import com.ixmevel.callevel.trips.model.Trip

/**
 * A class that will provide the appropriate, ordered list of post trip modal handlers.
 *
 */
class PostTripModalHandlerProvider(private val context: Context, private val guidedWorkoutTripTracker: GuidedWorkoutTripTracker): PostTripModalHandlerProviderType {

    // Keep track of the relevant request codes for each modal.
    private val requestCodes = listOf(
        4,
        5, // Personal trip summary
        9,
        10,
        12, // Pace Academy
        83,
        5378,
        5379,
        8388,
        8389
    )

    override fun canModalHandleActivityResult(requestCode: Int): Boolean {
        // This is a plain membership test. For example, 12 and 5 return true, matching the
        // requestCode of the Pace Academy and summary handlers, while any code absent from the
        // list returns false.
        return requestCodes.contains(requestCode)
    }

    override fun getModalHandlersForTrip(trip: Trip?, intent: Intent?): List<PostTripModalHandler> {
        // A null trip skips the tracker lookup and leaves this null, so such a trip never takes
        // the guided-workout branch.
        val activeGuidedWorkout = trip?.let { guidedWorkoutTripTracker.getWorkoutForTrip(it.uuid.toString()) }
        return if (activeGuidedWorkout != null) {
            listOf(
                PostTripGuidedWorkoutsCelebrationModalHandler
                        .newInstance(context),
                PostTripChallengeCompletionModalHandler
                        .newInstance(context),
                PostTripSummaryModalHandler
                        .newInstance(context),
                PostTripGuidedWorkoutsEnrolledModalHandler
                        .newInstance(context),
                PostTripGuidedWorkoutsModalHandler
                        .newInstance(context)
            )
        } else if (!trip?.virtualRaceUUID.isNullOrEmpty() && !trip?.virtualEventUUID.isNullOrEmpty()) {
            // This branch is reached only when both ids are non-null and non-empty; a trip with
            // just one of them, or a null trip, falls through to the general list.
            listOf(
                PostTripVirtualRaceModalHandler.newInstance(context),
                PostTripChallengeCompletionModalHandler.newInstance(context),
                PostTripSummaryModalHandler.newInstance(context)
            )
        } else {
            listOf(
                PostTripPaceAcademyModalHandler
                        .newInstance(context),
                PostTripRaceRecordModalHandler
                        .newInstance(context),
                PostTripFirstRunCelebrationModalHandler
                        .newInstance(context),
                PostTripGoalsModalHandler
                        .newInstance(context),
                PostTripChallengeCompletionModalHandler
                        .newInstance(context),
                PostTripSummaryModalHandler
                        .newInstance(context)
            )
        }
    }

    override fun getModalHandlersForDiscardedTrip(trip: Trip?, intent: Intent?): List<PostTripModalHandler> {
        val activeGuidedWorkout = trip?.let { guidedWorkoutTripTracker.getWorkoutForTrip(it.uuid.toString()) }
        return if (activeGuidedWorkout != null) {
            // A discarded guided-workout trip keeps only the two guided-workout handlers; no
            // summary, challenge or celebration handlers are offered.
            listOf(PostTripGuidedWorkoutsEnrolledModalHandler
                    .newInstance(context),
                PostTripGuidedWorkoutsModalHandler
                    .newInstance(context)
            )
        } else {
            // Any other discarded trip gets an empty list, so no modal handler applies to it.
            listOf<PostTripModalHandler>()
        }
    }



}
