package com.ixmevel.callevel.runningGroups.domain

import android.os.Parcelable
import com.ixmevel.callevel.trips.model.ActivityType
import kotlinx.parcelize.Parcelize
import java.util.Locale
import java.util.UUID

/**
 * Domain object representing a running group event, including some details of the group it belongs to.
 */
@Parcelize
data class RunningGroupEvent(
    val uuid: UUID,
    val name: String,
    val groupName: String,
    val startDateLong: Long,
    val endDateLong: Long,
    val locale: Locale,
    val location: RunningGroupLocationInfo,
    val headerImgUrl: String,
    val groupLogo: String,
    val description: String,
    val email: String?,
    val accessLevel: RunningGroupsAccessLevel,
    val level: RunningGroupsEventLevel?,
    val terrain: RunningGroupsEventTerrain?,
    val activityType: ActivityType,
    val attendeesNum: Int,
    val maxCapacity: Int,
    val attendeesImgUrls: List<String>,
    val rsvpStatus: RunningGroupEventRsvpStatus
) : Parcelable
