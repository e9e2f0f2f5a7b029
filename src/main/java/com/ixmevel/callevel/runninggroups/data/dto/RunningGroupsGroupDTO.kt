/*
 * Describes one group as received. Access and difficulty levels arrive as typed enums, while
 * privacy level and join status stay raw strings. activityLevel is the only nullable enum.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Unlike the event DTO, icon and header image here are non-null.
 */
data class RunningGroupsGroupDTO(
    val uuid: String,
    val groupName: String,
    val location: RunningGroupLocationDTO,
    val locale: String,
    val email: String?,
    val privacyLevel: String,
    val description: String,
    val groupIcon: String,
    val headerImage: String,
    val accessLevel: RunningGroupsAccessLevel,
    val activityType: ActivityType,
    val activityLevel: RunningGroupsDifficultyLevel?,
    val joinStatus: String,
    val joinDate: Long,
    val numMembers: Int,
    val creatorUuids: List<String>
)
