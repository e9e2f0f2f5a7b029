package com.ixmevel.callevel.notifications.data.handler

import android.content.Context
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * Opens what a tapped notification points to.
 */
interface NotificationClickHandler {
    fun onClick(context: Context, notification: Notification)
}
