/*
 * Names the table and columns for stored scheduled notifications.
 * ScheduledNotification.contentValues uses these keys, so renaming a column here changes the key
 * in every row it builds.
 */
package com.ixmevel.callevel.training.notificaiton

object ScheduledNotificationTable {
    const val TABLE_NAME = "scheduled_notification"
    const val COLUMN_ID = "scheduled_notification_id"
    const val COLUMN_CREATED_TIMESTAMP = "created_timestamp"
    const val COLUMN_NOTIFICATION_TYPE = "notification_type"
    const val COLUMN_SCHEDULED_TIMESTAMP = "scheduled_timestamp"
    const val COLUMN_LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp"
    const val COLUMN_TIMEZONE_OFFSET = "time_zone_offset"
    const val COLUMN_GENERATING_OBJECT_ID = "generating_object_id"
}
