/*
 * Adapts the UUID-keyed repository to the announcement data source, which takes ids as strings.
 * Each method turns its UUIDs into their standard string form with toString and passes the rest
 * through, except that the viewed-time and new-announcement bodies are rebuilt as the data
 * source's own types. Nothing is cached, so every call goes to the data source.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import com.ixmevel.callevel.runningGroups.domain.RunningGroupNewAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGAnnouncementUnViewedDTO
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGAnnouncementViewedTimeDTO
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RunningGroupsAnnouncementDataSource
import com.ixmevel.callevel.runninggroups.features.announcements.data.dto.AnnouncementViewedTimeBody
import com.ixmevel.callevel.runninggroups.features.announcements.domain.Announcement
import com.ixmevel.callevel.runninggroups.features.announcements.domain.AnnouncementBody
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

/**
 * The announcements of the newer screens, served by the running groups' announcement data source
 * (ids as strings there; the privacy levels match by name).
 */
class AnnouncementsRepositoryImpl(
    private val dataSource: RunningGroupsAnnouncementDataSource
) : AnnouncementsRepository {

    override fun getAnnouncementsPaging(groupUuid: UUID): LiveData<PagingData<Announcement>> =
        dataSource.getAnnouncementsPaging(groupUuid.toString())

    /**
     * userId passes through unchanged and the data source's DTO is returned as is.
     */
    override fun getUnviewedAnnouncementsCount(groupUuid: UUID, userId: Long): Single<RGAnnouncementUnViewedDTO> =
        dataSource.getNumberUnviewedAnnouncements(groupUuid.toString(), userId)

    /**
     * Only userId and viewedTime are carried over into the data source's DTO.
     */
    override fun setAnnouncementsViewedTime(groupUuid: UUID, body: AnnouncementViewedTimeBody): Completable =
        dataSource.setAnnouncementsViewedTime(groupUuid.toString(), RGAnnouncementViewedTimeDTO(body.userId, body.viewedTime))

    override fun deleteAnnouncement(groupUuid: UUID, announcementUuid: UUID): Completable =
        dataSource.deleteAnnouncement(groupUuid.toString(), announcementUuid.toString())

    /**
     * The group id goes twice: the parameter as a string for the request, and the body's own
     * groupUuid inside the new announcement. valueOf matches the privacy level by constant name,
     * so a level with no same-named constant throws IllegalArgumentException while the request is
     * being built, before any Completable exists.
     */
    override fun createAnnouncement(groupUuid: UUID, announcement: AnnouncementBody): Completable =
        dataSource.createAnnouncement(
            groupUuid.toString(),
            RunningGroupNewAnnouncement(
                announcement.groupUuid,
                announcement.message,
                announcement.title,
                RunningGroupPrivacyInfo.valueOf(announcement.privacyLevel.name),
                announcement.imageIds
            )
        )
}
