/*
 * Converts one announcement DTO into a RunningGroupAnnouncement. It parses the two UUIDs, the
 * privacy level and the author's access level, wraps createdAt in a Date, and nests the
 * interaction counts and author details into their own domain objects.
 */
package com.ixmevel.callevel.runningGroups.data.mappers

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupAnnouncementDTO
import com.ixmevel.callevel.runningGroups.domain.AnnouncementAuthor
import com.ixmevel.callevel.runningGroups.domain.AnnouncementInteractions
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import java.util.Date
import java.util.UUID

class RunningGroupsAnnouncementDtoToDomainMapper : Mapper<RunningGroupAnnouncementDTO, RunningGroupAnnouncement, Unit> {
    /**
     * RunningGroupPrivacyInfo.valueOf needs the exact, case-sensitive constant name and throws
     * IllegalArgumentException on anything else, as UUID.fromString does on malformed ids. The
     * interaction values are passed by position, so their order (likes, comments, liked-by-user)
     * must match the AnnouncementInteractions constructor.
     */
    override fun mapItem(item: RunningGroupAnnouncementDTO, extras: Unit)= RunningGroupAnnouncement(
        uuid = UUID.fromString(item.announcementUuid),
        groupUuid = UUID.fromString(item.groupUuid),
        message = item.message,
        title = item.title,
        privacyLevel = RunningGroupPrivacyInfo.valueOf(item.privacyLevel),
        createdAt = Date(item.createdAt),
        announcementInteractions = AnnouncementInteractions(
            item.interactions.numLikes,
            item.interactions.numComments,
            item.interactions.likedByUser
        ),
        imageUrls = item.imageUrls,
        author = AnnouncementAuthor(
            userId = item.author.userId,
            name = item.author.name,
            profilePicture = item.author.profilePicture,
            accessLevel = RunningGroupsAccessLevel.accessLevelFromName(item.author.accessLevel)
        )
    )
}
