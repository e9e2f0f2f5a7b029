/*
 * Adds binding a state updater and starting or stopping listening for notification button
 * broadcasts to notification building.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.LiveTripStateUpdater

interface LiveTripNotificationManagerType : LiveTripNotificationBuilder {
    fun listenForNotificationUpdates()
    fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater)
    fun stopListeningForNotificationUpdates()
}
