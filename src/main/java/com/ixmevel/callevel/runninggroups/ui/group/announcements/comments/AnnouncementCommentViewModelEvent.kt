/*
 * Closed set of event types for the announcement comment code, some carrying a payload (a Bundle,
 * a comment id, a posted Comment or a count).
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.os.Bundle

import com.ixmevel.callevel.comment.domain.model.Comment

sealed class AnnouncementCommentViewModelEvent {
    data class OpenCommentBottomSheet(val bundle: Bundle): AnnouncementCommentViewModelEvent()
    data class OnCommentDeleteSuccess(val commentUuid: String): AnnouncementCommentViewModelEvent()
    /**
     * Outcomes with no payload are singleton objects, so a when can match them without arguments.
     */
    object OnCommentDeleteError: AnnouncementCommentViewModelEvent()
    object CommentCharLimitReached: AnnouncementCommentViewModelEvent()
    data class ReplyPosted(val comment: Comment): AnnouncementCommentViewModelEvent()
    object ReplyPostFailure: AnnouncementCommentViewModelEvent()
    data class UpdateCommentCount(val count: Int): AnnouncementCommentViewModelEvent()
}
