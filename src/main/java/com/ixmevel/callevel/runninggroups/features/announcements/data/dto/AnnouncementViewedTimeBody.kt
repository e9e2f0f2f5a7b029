/*
 * Pairs a user id with a viewed time, both as Long values.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.data.dto

data class AnnouncementViewedTimeBody(
    val userId: Long,
    val viewedTime: Long
)
