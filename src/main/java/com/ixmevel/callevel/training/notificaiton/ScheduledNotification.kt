/*
 * Holds one scheduled notification in memory and turns it into a ContentValues row keyed by the
 * ScheduledNotificationTable column names. Dates are stored as epoch milliseconds and the type as
 * its integer code.
 */
package com.ixmevel.callevel.training.notificaiton

import android.content.ContentValues
import com.ixmevel.callevel.notifications.data.NotificationType
import java.util.Date
import java.util.UUID

class ScheduledNotification(
    var id: UUID? = null,
    type: NotificationType? = null,
    var scheduledTimestamp: Date? = null,
    var timeZoneOffset: Long = 0,
    var generatingObjectId: UUID? = null,
    var lastModifiedTimestamp: Date? = null
) {

    /**
     * Defaults to the time of construction, since it is not a constructor parameter.
     */
    var created: Date = Date()

    var notificationType: NotificationType? = type

    val contentValues: ContentValues
        get() {
            val values = ContentValues()
            // Nullable toString stores a null id as the text "null", not a database NULL;
            // generatingObjectId is stored as a database NULL when absent.
            values.put(ScheduledNotificationTable.COLUMN_ID, id.toString())
            values.put(ScheduledNotificationTable.COLUMN_CREATED_TIMESTAMP, created.time)
            // Throws NullPointerException if notificationType is still null, so a type must be set
            // before contentValues is read.
            values.put(ScheduledNotificationTable.COLUMN_NOTIFICATION_TYPE, notificationType!!.value)
            // Null dates are written as database NULL through the nullable Long overload of put.
            values.put(ScheduledNotificationTable.COLUMN_SCHEDULED_TIMESTAMP, scheduledTimestamp?.time)
            values.put(ScheduledNotificationTable.COLUMN_LAST_MODIFIED_TIMESTAMP, lastModifiedTimestamp?.time)
            values.put(ScheduledNotificationTable.COLUMN_TIMEZONE_OFFSET, timeZoneOffset)
            values.put(ScheduledNotificationTable.COLUMN_GENERATING_OBJECT_ID, generatingObjectId?.toString())
            return values
        }
}
