/*
 * Holds what the header section shows for one group: name, privacy, location, optional images,
 * member count with recent member image URLs, and whether it is joined.
 */
package com.ixmevel.callevel.runninggroups.features.groups.ui.components

import com.ixmevel.callevel.runninggroups.features.groups.domain.RGLocationInfo
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGPrivacyInfo

data class RGContentViewState(
    val name: String,
    val privacy: RGPrivacyInfo,
    val location: RGLocationInfo,
    val description: String,
    val headerImage: String?,
    val logoImage: String?,
    val numGroupMembers: Int,
    val recentMembersImgUrls: List<String>,
    val joined: Boolean
)
