package com.ixmevel.callevel.runninggroups.features.announcements.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGAnnouncementUnViewedDTO
import com.ixmevel.callevel.runninggroups.features.announcements.data.dto.AnnouncementViewedTimeBody
import com.ixmevel.callevel.runninggroups.features.announcements.domain.Announcement
import com.ixmevel.callevel.runninggroups.features.announcements.domain.AnnouncementBody
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID

/**
 * A running group's announcements: read page by page, counted as unviewed per user, marked viewed,
 * deleted and created (as the older RunningGroupsAnnouncementDataSource, keyed by UUIDs).
 */
interface AnnouncementsRepository {
    fun getAnnouncementsPaging(groupUuid: UUID): LiveData<PagingData<Announcement>>

    fun getUnviewedAnnouncementsCount(groupUuid: UUID, userId: Long): Single<RGAnnouncementUnViewedDTO>

    fun setAnnouncementsViewedTime(groupUuid: UUID, body: AnnouncementViewedTimeBody): Completable

    fun deleteAnnouncement(groupUuid: UUID, announcementUuid: UUID): Completable

    fun createAnnouncement(groupUuid: UUID, announcement: AnnouncementBody): Completable
}
