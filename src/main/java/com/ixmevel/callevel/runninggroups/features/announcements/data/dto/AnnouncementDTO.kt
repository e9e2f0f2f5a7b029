/*
 * Bundles one announcement's ids, title, message, String privacy level, creation time, image URLs,
 * and nested interaction and author records.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.data.dto

data class AnnouncementDTO(
    val announcementUuid: String,
    val groupUuid: String,
    val message: String,
    val title: String,
    val privacyLevel: String,
    val createdAt: Long,
    val interactions: AnnouncementInteractionsDTO,
    val imageUrls: List<String>,
    val author: AnnouncementAuthorDTO
)
