/*
 * A sealed set of announcement comment UI events, each a data class so that events with equal
 * payloads compare equal. The replies adapter emits only CommentSeeMoreIconClicked, with the UUID
 * as a string.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

sealed class AnnouncementCommentViewEvent {
    data class CommentInputChanged(val text: String) : AnnouncementCommentViewEvent()
    data class CommentSeeMoreIconClicked(
        val commentUuid: String,
    ) : AnnouncementCommentViewEvent()

    data class OnCommentSent(
        val postUuid: String,
        val parentCommentUuid: String,
        val commentText: String,
    ) : AnnouncementCommentViewEvent()

    data class DeleteCommentConfirmButtonClicked(
        val postUuid: String,
        val commentUuid: String,
    ) : AnnouncementCommentViewEvent()

    data class OnPageViewed(val pageNumber: Int) : AnnouncementCommentViewEvent()
}
