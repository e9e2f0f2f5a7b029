/*
 * Defines the closed set of messages between the announcements screen and its view model, in two
 * sealed branches, one per direction, so a when over either branch can be exhaustive.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcements

import com.ixmevel.callevel.runningGroups.ui.group.announcements.AnnouncementPostInfo

sealed class AnnouncementsEvents {
    sealed class View : AnnouncementsEvents() {
        /*
        View -> ViewModel events
         */
        data class PhotoClicked(val urls: List<String>, val url: String) : View()
        /**
         * Payload-free events are singletons, so every emission is the same instance.
         */
        object MarkAsViewed : View()
        data class UpdateGroupUuidAndName(val groupUuid: String, val groupName: String) : View()
        object OnPageViewed : View()
        data class JoinRunningGroup(val groupUuid: String) : View()
        data class OnUrlClick(val url: String): View()
        data class OnLikeAnnouncementClick(val announcementUuid: String) : View()
        data class OnUnlikeAnnouncementClick(val announcementUuid: String) : View()
        /**
         * Comment and announcement taps pass the whole AnnouncementPostInfo, the type that
         * OpenAnnouncementPostPage also carries.
         */
        data class OnCommentClick(val announcementInfo: AnnouncementPostInfo) : View()
        data class OnDeleteAnnouncementOptionMenuClick(val announcementUuid: String) : View()
        data class AnnouncementClicked(val announcementInfo: AnnouncementPostInfo) : View()
    }

    sealed class ViewModel : AnnouncementsEvents() {
        /*
        ViewModel -> View events
         */
        data class OpenGalleryView(val urls: List<String>, val url: String) : ViewModel()
        data class LaunchWebView(val url: String) : ViewModel()
        object OnJoinGroupFailure : ViewModel()
        /**
         * Each action reports success and error as separate objects, carrying no detail.
         */
        object OnAnnouncementLikeSuccess: ViewModel()
        object OnAnnouncementLikeError: ViewModel()
        object OnAnnouncementUnlikeSuccess: ViewModel()
        object OnAnnouncementUnlikeError: ViewModel()
        object OnAnnouncementDeleteSuccess: ViewModel()
        object OnAnnouncementDeleteError: ViewModel()
        /**
         * Kept apart from the per-action error objects, so it stays a distinct case.
         */
        object OnUserNotAuthorizedToInteract : ViewModel()
        data class OpenAnnouncementPostPage(val announcementPostInfo: AnnouncementPostInfo) : ViewModel()
    }
}
