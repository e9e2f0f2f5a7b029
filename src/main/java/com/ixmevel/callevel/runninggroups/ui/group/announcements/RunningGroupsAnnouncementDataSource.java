/*
 * Declares announcement access for a running group: a paged LiveData stream, a user's unviewed
 * count, recording the viewed time, and creating or deleting announcements.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements;

import androidx.lifecycle.LiveData;
import androidx.paging.PagingData;

import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupNewAnnouncement;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface RunningGroupsAnnouncementDataSource {
    LiveData<PagingData<RunningGroupAnnouncement>> getAnnouncementsPaging(String runningGroupId);

    Single<RGAnnouncementUnViewedDTO> getNumberUnviewedAnnouncements(String runningGroupId, long userId);

    /**
     * Takes the user id inside the body DTO, unlike the unviewed count, which takes it as a
     * separate argument.
     */
    Completable setAnnouncementsViewedTime(String runningGroupId, RGAnnouncementViewedTimeDTO body);

    Completable deleteAnnouncement(String runningGroupId, String announcementId);

    Completable createAnnouncement(String runningGroupId, RunningGroupNewAnnouncement body);

}
