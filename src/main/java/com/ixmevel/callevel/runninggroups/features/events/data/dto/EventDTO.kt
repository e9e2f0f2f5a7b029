/*
 * Holds one event's details with its group name, location and rsvpStatus; level and terrain are
 * nullable String and activityType a nullable ActivityType, unlike the Int codes in
 * CreateEditEventDTO.
 */
package com.ixmevel.callevel.runninggroups.features.events.data.dto

import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RGLocationDTO
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * maxCapacity, email, headerImage and groupLogo may be null, and recentMembersProfileImage may
 * hold null entries.
 */
data class EventDTO(
    val eventUuid: String,
    val eventName: String,
    val groupName: String,
    val headerImage: String?,
    val groupLogo: String?,
    val startDate: Long,
    val endDate: Long,
    val description: String,
    val email: String?,
    val location: RGLocationDTO,
    val accessLevel: String,
    val locale: String,
    val rsvpStatus: String,
    val level: String?,
    val terrain: String?,
    val activityType: ActivityType?,
    val numAttendees: Int,
    val maxCapacity: Int?,
    val recentMembersProfileImage: List<String?>
)
