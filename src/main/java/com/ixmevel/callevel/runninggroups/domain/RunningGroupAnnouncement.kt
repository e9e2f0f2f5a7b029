/*
 * Represents one announcement posted in a running group, with its text, timing, privacy,
 * interactions, images and author, and gives it value equality over all nine fields.
 */
package com.ixmevel.callevel.runningGroups.domain

import java.util.Date
import java.util.UUID

class RunningGroupAnnouncement(
        val uuid: UUID,
        private val groupUuid: UUID,
        val message: String,
        val title: String,
        private val privacyLevel: RunningGroupPrivacyInfo,
        val createdAt: Date,
        val announcementInteractions: AnnouncementInteractions,
        val imageUrls: List<String>,
        val author: AnnouncementAuthor
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunningGroupAnnouncement) return false

        if (uuid != other.uuid) return false
        if (groupUuid != other.groupUuid) return false
        if (message != other.message) return false
        if (title != other.title) return false
        if (privacyLevel != other.privacyLevel) return false
        // Date equality compares the millisecond instant.
        if (createdAt != other.createdAt) return false
        if (announcementInteractions != other.announcementInteractions) return false
        // List equality is element-wise and order-sensitive, so the same URLs in another order
        // make two announcements unequal.
        if (imageUrls != other.imageUrls) return false
        if (author != other.author) return false

        return true
    }

    /**
     * Hashes the same nine fields in the same order as equals, so equal announcements always get
     * equal hash codes.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + groupUuid.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + privacyLevel.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + announcementInteractions.hashCode()
        result = 31 * result + imageUrls.hashCode()
        result = 31 * result + author.hashCode()
        return result
    }

    override fun toString(): String {
        return "RunningGroupAnnouncement(uuid=$uuid, groupUuid=$groupUuid, message=$message, title=$title, privacyLevel=$privacyLevel, createdAt=$createdAt, announcementInteractions=$announcementInteractions, imageUrls=$imageUrls, author=$author)"
    }
}
