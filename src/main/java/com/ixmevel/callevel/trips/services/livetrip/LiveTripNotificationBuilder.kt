/*
 * Declares how a Notification is built from a Context and the current live-trip Status.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.Status
import android.app.Notification
import android.content.Context

interface LiveTripNotificationBuilder {
    fun buildNotification(context: Context, status: Status): Notification
}
