/*
 * Converts an announcement DTO into the domain RunningGroupAnnouncement. It parses both id strings
 * as UUIDs, the privacy level as a RunningGroupPrivacyInfo constant name, and createdAt as epoch
 * milliseconds.
 */
package com.ixmevel.callevel.runningGroups.data.mappers

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupAnnouncementDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo
import java.util.Date
import java.util.UUID

class RunningGroupAnnouncementDtoToDomainMapper : Mapper<RunningGroupAnnouncementDTO, RunningGroupAnnouncement, Unit> {
    /**
     * Throws IllegalArgumentException if either id is not a valid UUID or the privacy level
     * matches no constant. extras is unused.
     */
    override fun mapItem(item: RunningGroupAnnouncementDTO, extras: Unit): RunningGroupAnnouncement {
        return RunningGroupAnnouncement(
                UUID.fromString(item.announcementUuid),
                UUID.fromString(item.groupUuid),
                item.message,
                item.title,
                RunningGroupPrivacyInfo.valueOf(item.privacyLevel),
                Date(item.createdAt)
        )
    }
}
