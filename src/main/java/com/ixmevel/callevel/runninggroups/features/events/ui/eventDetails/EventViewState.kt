/*
 * Holds everything one event's details view shows as a single immutable data class, so a new state
 * is derived with copy and compared by value.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.eventDetails

import com.ixmevel.callevel.runninggroups.features.events.domain.EventTime
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo

/**
 * Only email and the level and terrain ids may be null; every other field must be given.
 */
data class EventViewState(
    val name: String,
    val groupName: String,
    val eventTime: EventTime,
    val location: RGLocationInfo,
    val headerImgUrl: String,
    val groupLogo: String,
    val description: String,
    val email: String?,
    val levelUiStringId: Int?,
    val terrainUiStringId: Int?,
    val activityTypeUiStringId: Int,
    val activityTypeIconId: Int,
    val attendeesNum: Int,
    val attendeesImgUrls: List<String>,
    val hasJoined: Boolean,
    val isFull: Boolean,
    val isAdmin: Boolean
)
