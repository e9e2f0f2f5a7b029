/*
 * Contract for building the live trip notification for a given status.
 */
package com.ixmevel.callevel.services.livetrip

import android.app.Notification
import android.content.Context

interface LiveTripNotificationBuilder {

    fun buildNotification(
        context: Context,
        status: Status,
    ): Notification
}
