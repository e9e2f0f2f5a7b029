/*
 * Immutable data for a running group's page: name, privacy, location, description, optional header
 * and logo URLs, member count, recent members' image URLs, and whether the user joined.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo

data class RunningGroupsContentViewState(
    val name: String,
    val privacy: RunningGroupPrivacyInfo,
    val location: RunningGroupLocationInfo,
    val description: String,
    val headerImage: String?,
    val logoImage: String?,
    val numGroupMembers: Int,
    val recentMembersImgUrls: List<String>,
    val joined: Boolean
)
