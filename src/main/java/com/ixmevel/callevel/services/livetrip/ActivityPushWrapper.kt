/*
 * Passes a list of trips to ActivityPush.pushActivities using the Context this class was built
 * with, and lets its IOException propagate.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import com.ixmevel.callevel.io.sync.ActivityPush
import com.ixmevel.callevel.trips.model.Trip
import java.io.IOException

internal class ActivityPushWrapper(private val context: Context) : ActivityPusher {
    @Throws(IOException::class)
    override fun pushActivities(trips: List<Trip>) {
        ActivityPush.pushActivities(context, trips)
    }
}
