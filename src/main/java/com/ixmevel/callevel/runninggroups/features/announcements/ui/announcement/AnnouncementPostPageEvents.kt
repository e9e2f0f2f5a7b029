/*
 * Declares a closed set of event values for an announcement post page, split into two nested
 * sealed branches, View and ViewModel, so the compiler can check a when over either branch for
 * exhaustiveness. Each event is either a payload-free object or a data class whose fields carry
 * what is needed to handle it.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcement

import android.os.Bundle
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.CommentPreview
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel

sealed class AnnouncementPostPageEvents {

    /**
     * Like and unlike clicks carry only the announcement UUID, and their outcomes come back as the
     * payload-free OnLikeSuccess and OnUnlikeSuccess.
     */
    sealed class View: AnnouncementPostPageEvents() {
        data class OnUnlikeAnnouncementClick(val announcementUuid: String): View()
        data class OnLikeAnnouncementClick(val announcementUuid: String): View()
        data class DeleteAnnouncement(val announcementUuid: String): View()
        data class PageReceived(val pageNumber: Int): View()
        data class CommentInputChanged(val text: String): View()
        data class OnCommentSent(val announcementUuid: String, val commentText: String): View()
        /**
         * isInsertedComment appears next to the same commentUuid in OnCommentDeleteSuccess, so the
         * flag can pass unchanged from request to result.
         */
        data class DeleteCommentConfirmButtonClicked(
            val announcementUuid: String,
            val commentUuid: String,
            val isInsertedComment: Boolean
        ): View()
        data class OnUrlClick(val url: String): View()
        data class CommentRepliesClicked(
            val comment: Comment,
            val openKeyboard: Boolean
        ): View()
        data class CommentSeeMoreIconClicked(
            val commentUuid: String,
            val isInsertedComment: Boolean
        ): View()
    }

    sealed class ViewModel: AnnouncementPostPageEvents() {
        object OnUnlikeSuccess: ViewModel()
        object OnLikeSuccess: ViewModel()
        data class CommentPosted(val comment: Comment): ViewModel()
        object CommentCharLimitReached: ViewModel()
        object CommentPostFailure: ViewModel()
        object OnCommentDeleteError: ViewModel()
        data class OnCommentDeleteSuccess(
            val commentUuid: String,
            val isInsertedComment: Boolean
        ): ViewModel()
        object OnAnnouncementDeleteSuccess: ViewModel()
        object OnAnnouncementDeleteError: ViewModel()
        data class LaunchWebView(val url: String): ViewModel()
        data class UpdateCommentCount(val count: Int): ViewModel()
        data class OpenCommentBottomSheet(val bundle: Bundle): ViewModel()
        /**
         * Holds a CommentPreview rather than the Comment that CommentRepliesClicked carries, so
         * whoever emits it must build a preview.
         */
        data class OpenCommentScreen(
            val groupUuid: String,
            val groupName: String,
            val comment: CommentPreview,
            val openKeyboard: Boolean,
            val accessLevel: RGAccessLevel
        ): ViewModel()
    }
}
