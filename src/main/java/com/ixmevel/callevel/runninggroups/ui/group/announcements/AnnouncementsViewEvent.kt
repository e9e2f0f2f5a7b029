/*
 * Lists the actions and screen signals that the announcements screen can emit, as a sealed
 * hierarchy, so a when over it can be exhaustive.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

sealed class AnnouncementsViewEvent {
    /**
     * Declared as objects because they carry no data, so each one is a single shared instance.
     */
    object OnPageViewed : AnnouncementsViewEvent()
    object MarkAsViewed : AnnouncementsViewEvent()
    data class AnnouncementClicked(val announcementInfo: AnnouncementPostInfo) : AnnouncementsViewEvent()
    data class PhotoClicked(val urls: List<String>, val url: String) : AnnouncementsViewEvent()
    data class OnLikeAnnouncementClick(val announcementUuid: String) : AnnouncementsViewEvent()
    data class OnUnlikeAnnouncementClick(val announcementUuid: String) : AnnouncementsViewEvent()
    data class OnCommentClick(val announcementInfo: AnnouncementPostInfo): AnnouncementsViewEvent()
    data class OnDeleteAnnouncementOptionMenuClick(val announcementUuid: String): AnnouncementsViewEvent()
    data class OnUrlClick(val url: String) : AnnouncementsViewEvent()
    data class JoinRunningGroup(val groupUuid: String) : AnnouncementsViewEvent()
    /**
     * Carries both values in one event, so the uuid and name are updated together.
     */
    data class UpdateGroupUuidAndName(val groupUuid: String, val groupName: String) : AnnouncementsViewEvent()
}
