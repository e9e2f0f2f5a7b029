/*
 * Lists the actions the announcement post screen reports to its view model as one sealed
 * hierarchy, so a `when` over it can cover every case. Each case carries just the uuids, text,
 * page number or flags needed to act on it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import com.ixmevel.callevel.comment.domain.model.Comment

sealed class AnnouncementPostViewEvent {
    data class OnCommentSent(val announcementUuid: String, val commentText: String) : AnnouncementPostViewEvent()

    data class OnLikeAnnouncementClick(val announcementUuid: String) : AnnouncementPostViewEvent()
    data class OnUnlikeAnnouncementClick(val announcementUuid: String) : AnnouncementPostViewEvent()

    data class CommentInputChanged(val text: String) : AnnouncementPostViewEvent()
    /**
     * isInsertedComment travels with the two uuids, and OnCommentDeleteSuccess has the same
     * commentUuid and isInsertedComment pair.
     */
    data class DeleteCommentConfirmButtonClicked(
        val announcementUuid: String,
        val commentUuid: String,
        val isInsertedComment: Boolean
    ) : AnnouncementPostViewEvent()

    /**
     * OpenCommentScreen has a matching openKeyboard field.
     */
    data class CommentRepliesClicked(
        val comment: Comment,
        val openKeyboard: Boolean
    ) : AnnouncementPostViewEvent()

    data class CommentSeeMoreIconClicked(
        val commentUuid: String,
        val isInsertedComment: Boolean
    ) : AnnouncementPostViewEvent()

    data class DeleteAnnouncement(
        val announcementUuid: String
    ): AnnouncementPostViewEvent()

    data class OnUrlClick(val url: String) : AnnouncementPostViewEvent()

    data class PageReceived(val pageNumber: Int) : AnnouncementPostViewEvent()
}
