/*
 * Two lookup outcomes: NotFound carries a complete record to insert, while Found carries only the
 * generating id and new date for an update.
 */
package com.ixmevel.callevel.database.managers

import com.ixmevel.callevel.notification.ScheduledNotification
import java.util.Date
import java.util.UUID

sealed class ScheduledNotificationQuery {
    data class NotFound(val newScheduledNotification: ScheduledNotification) : ScheduledNotificationQuery()
    data class Found(val generatingId: UUID, val scheduledDate: Date) : ScheduledNotificationQuery()
}
