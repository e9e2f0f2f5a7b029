/*
 * Carries one event as received: dates are Long values, while access level, locale and RSVP status
 * stay raw strings. Images, email, level, terrain, activity type and capacity may be null.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.trips.model.ActivityType

data class RunningGroupsEventDTO(
    val eventUuid: String,
    val eventName: String,
    val groupName: String,
    val headerImage: String?,
    val groupLogo: String?,
    val startDate: Long,
    val endDate: Long,
    val description: String,
    val email: String?,
    val location: RunningGroupLocationDTO,
    val accessLevel: String,
    val locale: String,
    val rsvpStatus: String,
    val level: String?,
    val terrain: String?,
    val activityType: ActivityType?,
    val numAttendees: Int,
    val maxCapacity: Int?,
    val recentMembersProfileImage: List<String>
)
