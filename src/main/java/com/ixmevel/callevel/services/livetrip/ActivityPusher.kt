/*
 * Abstraction for uploading trip activities, which may throw IOException.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.Trip
import java.io.IOException

interface ActivityPusher {
    @Throws(IOException::class)
    fun pushActivities(trips: List<Trip>)
}
