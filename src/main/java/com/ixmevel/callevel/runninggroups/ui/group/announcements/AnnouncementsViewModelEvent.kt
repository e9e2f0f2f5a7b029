/*
 * Defines the closed set of one-shot events the announcements view model sends to its screen:
 * opening a post, like, unlike and delete results, authorization and join failures, and launching
 * a web view or a gallery.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

sealed class AnnouncementsViewModelEvent {
    data class OpenAnnouncementPostPage(val announcementPostInfo: AnnouncementPostInfo) : AnnouncementsViewModelEvent()
    object OnAnnouncementLikeSuccess : AnnouncementsViewModelEvent()
    object OnAnnouncementLikeError : AnnouncementsViewModelEvent()
    object OnAnnouncementUnlikeSuccess : AnnouncementsViewModelEvent()
    object OnAnnouncementUnlikeError : AnnouncementsViewModelEvent()
    object OnAnnouncementDeleteSuccess : AnnouncementsViewModelEvent()
    object OnAnnouncementDeleteError : AnnouncementsViewModelEvent()
    object OnUserNotAuthorizedToInteract : AnnouncementsViewModelEvent()
    object OnJoinGroupFailure : AnnouncementsViewModelEvent()
    data class LaunchWebView(val url: String) : AnnouncementsViewModelEvent()
    /**
     * The urls list may hold null entries, while url itself is never null.
     */
    data class OpenGalleryView(val urls: List<String?>, val url: String) : AnnouncementsViewModelEvent()
}
