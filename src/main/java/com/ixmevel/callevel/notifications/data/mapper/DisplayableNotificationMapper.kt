/*
 * Converts a domain Notification into a DisplayableNotification, fixing the Mapper's extras type
 * to Unit.
 */
package com.ixmevel.callevel.notifications.data.mapper
import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notifications.domain.Notification

interface DisplayableNotificationMapper : Mapper<Notification, DisplayableNotification, Unit> {
    /**
     * Extras carry nothing, so the output depends only on the item.
     */
    override fun mapItem(item: Notification, extras: Unit): DisplayableNotification
}
