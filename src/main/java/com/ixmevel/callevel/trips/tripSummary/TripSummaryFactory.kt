/*
 * Builds the post-trip modal handler as a PostTripSummaryModalHandler from the given context and
 * celebration tracker, and exposes the fixed request code 5 named for that handler.
 */
package com.ixmevel.callevel.trips.tripSummary

import android.content.Context

import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.completetrip.CompleteTripModalCelebrationTracker

object TripSummaryFactory {

    const val postTripModalHandlerRequestCode = 5

    fun getPostTripModalHandler(context: Context, completeTripModalCelebrationTracker: CompleteTripModalCelebrationTracker): PostTripModalHandler =
        PostTripSummaryModalHandler.newInstance(context, completeTripModalCelebrationTracker)
}
