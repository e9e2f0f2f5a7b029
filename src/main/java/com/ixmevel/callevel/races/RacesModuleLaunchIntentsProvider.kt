package com.ixmevel.callevel.races

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.StatusUpdate

/** The app's trip screens that the races screens open. */
interface RacesModuleLaunchIntentsProvider {
    /** The user's own trip summary, or a friend's for someone else's trip. */
    fun getTripSummaryActivityLaunchIntent(context: Context, tripUuid: String, isMe: Boolean): Intent

    fun getShareActivityLaunchIntent(context: Context, tripId: Long, statusUpdate: StatusUpdate?): Intent

    /** The celebration and summary of a past trip just linked to a race. */
    fun getTripCelebrationAndSummaryActivityLaunchIntent(context: Context, trip: HistoricalTrip): Intent
}
