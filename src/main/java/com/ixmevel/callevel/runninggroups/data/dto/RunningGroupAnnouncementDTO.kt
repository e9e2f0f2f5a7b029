/*
 * Holds one received group announcement, with its group, text, creation time, image URLs, an
 * AnnouncementInteractionsDTO and the posting AnnouncementAuthorDTO.
 */
package com.ixmevel.callevel.runningGroups.data.dto

data class RunningGroupAnnouncementDTO(val announcementUuid: String,
                                       val groupUuid: String,
                                       val message: String,
                                       val title: String,
                                       val privacyLevel: String,
                                       val createdAt: Long,
                                       val interactions: AnnouncementInteractionsDTO,
                                       val imageUrls: List<String>,
                                       val author: AnnouncementAuthorDTO)
