package com.ixmevel.callevel.runninggroups.features.groups.domain

/**
 * Model class for Running Group Members List Members
 */
data class RGMembersListMember(
    val id: Int,
    val name: String?,
    val profilePicture: String?,
    val distance: Int?
)
