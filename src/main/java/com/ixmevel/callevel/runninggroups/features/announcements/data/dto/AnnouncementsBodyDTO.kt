/*
 * Carries group uuid, title, message, an Int privacy level, and image ids rather than URLs.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.data.dto

data class AnnouncementsBodyDTO(
    val groupUuid: String,
    val message: String,
    val title: String,
    val privacyLevel: Int,
    val imageIds: List<String>
)
