package com.ixmevel.callevel.notification.ui

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notification.repository.Notification

/**
 * Extras are Unit, so mapping uses only the Notification itself.
 */
interface DisplayableNotificationMapper : Mapper<Notification, DisplayableNotification, Unit> {
    override fun mapItem(item: Notification, extras: Unit): DisplayableNotification
}
