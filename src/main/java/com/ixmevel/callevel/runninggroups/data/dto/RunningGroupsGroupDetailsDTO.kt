/*
 * Holds one running group's details as a mutable data class: name, location, locale, description,
 * images, access level, join status and join date, activity type, difficulty, member count,
 * upcoming events and recent members' profile images.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Both lists are non-null, while email, the three image fields, creatorUuids and membersCanPost
 * may be null, so readers must handle their absence.
 */
data class RunningGroupsGroupDetailsDTO(
    var uuid: String,
    var groupName: String,
    var location: RunningGroupLocationDTO,
    var locale: String,
    var email: String?,
    var privacyLevel: String,
    var description: String,
    var groupIcon: String?,
    var headerImage: String?,
    var infoBlockImage: String?,
    var accessLevel: RunningGroupsAccessLevel,
    var joinStatus: String,
    var joinDate: Long,
    var activityType: ActivityType,
    var level: RunningGroupsDifficultyLevel,
    var numMembers: Int,
    var upcomingEvents: List<RunningGroupsEventDTO>,
    var recentMembersProfileImage: List<String>,
    var creatorUuids: List<String>?,
    var membersCanPost: Boolean?
)
