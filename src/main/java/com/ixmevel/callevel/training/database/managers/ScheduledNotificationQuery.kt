/*
 * Holds the outcome of a scheduled-notification lookup. Found carries the fields an update needs,
 * and NotFound carries a complete record to insert.
 */
package com.ixmevel.callevel.training.database.managers

import com.ixmevel.callevel.training.notificaiton.ScheduledNotification

import java.util.Date
import java.util.UUID

internal sealed class ScheduledNotificationQuery {
    data class Found(val generatingId: UUID, val scheduledDate: Date): ScheduledNotificationQuery()
    data class NotFound(val newScheduledNotification: ScheduledNotification): ScheduledNotificationQuery()
}
