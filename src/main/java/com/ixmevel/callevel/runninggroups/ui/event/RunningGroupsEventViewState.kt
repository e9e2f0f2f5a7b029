/*
 * Immutable display data for one running-group event, covering the event and group details,
 * attendees, and the joined, full and admin flags.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTime

/**
 * Email, level and terrain may be null, but the activity type text and icon are always set. The
 * private isAdmin flag can't be read from outside, yet still counts in equals, hashCode and copy.
 */
data class RunningGroupsEventViewState(
    val name: String,
    val groupName: String,
    val eventTime: RunningGroupsEventTime,
    val location: RunningGroupLocationInfo,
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
    private val isAdmin: Boolean
)
