/*
 * Lists the results and one-shot requests the view model sends back to the announcement post
 * screen, as a sealed hierarchy the view can match case by case. Outcomes with nothing to report
 * are singleton objects, while those needing data, such as a posted comment, a navigation target
 * or a new count, are data classes.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.os.Bundle

import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.CommentPreview

sealed class AnnouncementPostViewModelEvent {
    object CommentCharLimitReached : AnnouncementPostViewModelEvent()

    data class CommentPosted(val comment: Comment) : AnnouncementPostViewModelEvent()
    object CommentPostFailure : AnnouncementPostViewModelEvent()

    object OnLikeSuccess : AnnouncementPostViewModelEvent()
    object OnUnlikeSuccess : AnnouncementPostViewModelEvent()

    /**
     * Has the same uuid and isInsertedComment flag as DeleteCommentConfirmButtonClicked.
     */
    data class OnCommentDeleteSuccess(
        val commentUuid: String,
        val isInsertedComment: Boolean
    ) : AnnouncementPostViewModelEvent()
    object OnCommentDeleteError : AnnouncementPostViewModelEvent()

    object OnAnnouncementDeleteSuccess : AnnouncementPostViewModelEvent()
    object OnAnnouncementDeleteError : AnnouncementPostViewModelEvent()

    /**
     * Holds a CommentPreview rather than a Comment, with the group and access level the comment
     * screen opens with.
     */
    data class OpenCommentScreen(
        val groupUuid: String,
        val groupName: String,
        val comment: CommentPreview,
        val openKeyboard: Boolean,
        val accessLevel: RunningGroupsAccessLevel
    ) : AnnouncementPostViewModelEvent()

    data class OpenCommentBottomSheet(
        val bundle: Bundle,
    ) : AnnouncementPostViewModelEvent()

    data class LaunchWebView(
        val url : String
    ) : AnnouncementPostViewModelEvent()

    data class UpdateCommentCount(val count: Int) : AnnouncementPostViewModelEvent()
}
