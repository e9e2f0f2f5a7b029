/*
 * Adds state-updater binding and listening for notification button broadcasts to notification
 * building.
 */
package com.ixmevel.callevel.services.livetrip

interface LiveTripNotificationManagerType : LiveTripNotificationBuilder {
    fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater)

    fun listenForNotificationUpdates()

    fun stopListeningForNotificationUpdates()
}
