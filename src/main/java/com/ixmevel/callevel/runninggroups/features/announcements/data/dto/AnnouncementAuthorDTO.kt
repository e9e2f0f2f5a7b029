/*
 * Holds an announcement author's user id, optional name and picture, and access level.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.data.dto

data class AnnouncementAuthorDTO(
    val userId: Int,
    val name: String?,
    val profilePicture: String?,
    val accessLevel: String
)
