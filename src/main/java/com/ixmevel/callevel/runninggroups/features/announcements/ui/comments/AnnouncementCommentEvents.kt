/*
 * Declares a closed set of comment-screen events in two sealed branches, ViewModel and View, so a
 * `when` over either branch can be exhaustive without an else. Singleton objects carry no data,
 * while the data classes carry the uuids, counts, text or Bundle each event needs.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.comments

import android.os.Bundle
import com.ixmevel.callevel.interactions.comment.domain.Comment

sealed class AnnouncementCommentEvents {
    /**
     * Sealing each branch separately lets a handler match just this group without also covering
     * View events.
     */
    sealed class ViewModel : AnnouncementCommentEvents() {
        data class OnCommentDeleteSuccess(val commentUuid: String) : ViewModel()
        data class UpdateCommentCount(val count: Int) : ViewModel()
        object OnCommentDeleteError : ViewModel()
        object CommentCharLimitReached : ViewModel()
        object ReplyPostFailure: ViewModel()
        data class OpenCommentBottomSheet(val bundle: Bundle): ViewModel()
        data class ReplyPosted(val comment: Comment): ViewModel()
    }

    sealed class View : AnnouncementCommentEvents() {
        /**
         * The page number is passed through unchecked; no range is enforced here.
         */
        data class OnPageViewed(val pageNumber: Int) : AnnouncementCommentEvents.View()

        /**
         * Carries both the post uuid and the parent comment uuid with the text, so a handler can
         * place the new comment without another lookup.
         */
        data class OnCommentSent(val postUuid: String, val parentCommentUuid: String, val commentText: String) : AnnouncementCommentEvents.View()

        data class CommentSeeMoreIconClicked(val commentUuid: String) : AnnouncementCommentEvents.View()

        data class DeleteCommentConfirmButtonClicked(
            val postUuid: String,
            val commentUuid: String,
        ) : AnnouncementCommentEvents.View()

        data class CommentInputChanged(val text: String) : AnnouncementCommentEvents.View()
    }
}
