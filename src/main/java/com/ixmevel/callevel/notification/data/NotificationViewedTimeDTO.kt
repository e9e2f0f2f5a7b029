/*
 * Data holder with one Long field, viewedTime; equality compares only it.
 */
package com.ixmevel.callevel.notification.data

data class NotificationViewedTimeDTO(
    val viewedTime: Long,
)
