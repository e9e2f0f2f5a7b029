/*
 * Drives the replies page for a running-group announcement comment. The view hands an Observable
 * of view events to init, and processViewEvent sends each one to input validation, posting,
 * deleting, the bottom sheet or analytics logging. Results go back as ViewModel events through the
 * single relay exposed as events. Post and delete requests run through CommentRepository, and
 * their subscriptions share one CompositeDisposable that onCleared disposes. Paged replies come
 * separately, as LiveData from fetchReplies.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.comments

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.domain.CommentAuthor
import com.ixmevel.callevel.interactions.comment.domain.CommentPermissionLevels
import com.ixmevel.callevel.interactions.comment.domain.CommentPermissions
import com.ixmevel.callevel.interactions.comment.domain.CommentStatus
import com.ixmevel.callevel.interactions.comment.domain.CommentType
import com.ixmevel.callevel.interactions.comment.domain.PostCommentBody
import com.ixmevel.callevel.interactions.comment.repository.CommentRepository
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.UUID

/**
 * accessLevel is a name string that is resolved through RGAccessLevel.accessLevelFromName each
 * time a reply is posted. currentAuthor becomes the author of every reply built locally after a
 * post.
 */
class AnnouncementCommentPageViewModel(
    private val groupUuid: String,
    private val groupName: String,
    private val logger: EventLogger,
    private val commentRepo: CommentRepository,
    private val accessLevel: String,
    private val currentAuthor: CommentAuthor
) : ViewModel() {
    companion object {
        /**
         * validateCommentInput reports this minus the text length, so 480 typed characters give 20
         * left.
         */
        const val MAX_COMMENT_LENGTH = 500
    }

    /**
     * Holds the view-event subscription and every post and delete request so onCleared stops them
     * together. After it is disposed, anything added to it is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay keeps no history, so a subscriber to events sees only what is emitted after
     * it subscribes.
     */
    private val viewModelEventRelay: PublishRelay<AnnouncementCommentEvents.ViewModel> = PublishRelay.create()

    val events: Observable<AnnouncementCommentEvents.ViewModel> = viewModelEventRelay

    /**
     * Call this once the view's event stream exists. Each call adds another subscription, so a
     * second call would handle every view event twice. A stream error is logged and ends the
     * subscription.
     */
    fun init(viewEvents: Observable<AnnouncementCommentEvents.View>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                {
                    logE(this, "Error in view event subscription")
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Each call builds a new paged stream. cachedIn ties the loaded pages to viewModelScope, so
     * they outlive configuration changes and are shared by observers of the returned LiveData.
     */
    fun fetchReplies(
        objectUuid: String,
        commentUuid: String
    ): LiveData<PagingData<Comment>> =
        commentRepo.fetchReplies(objectUuid, commentUuid).cachedIn(viewModelScope)

    /**
     * Process a view event from the comment replies page
     */
    private fun processViewEvent(event: AnnouncementCommentEvents.View) {
        when (event) {
            is AnnouncementCommentEvents.View.CommentInputChanged -> validateCommentInput(event.text)
            is AnnouncementCommentEvents.View.DeleteCommentConfirmButtonClicked -> deleteComment(
                event.postUuid,
                event.commentUuid
            )
            is AnnouncementCommentEvents.View.CommentSeeMoreIconClicked -> openBottomSheetInView(event.commentUuid)
            is AnnouncementCommentEvents.View.OnCommentSent -> postComment(
                event.postUuid,
                event.parentCommentUuid,
                event.commentText
            )
            is AnnouncementCommentEvents.View.OnPageViewed -> logPageViewed(event.pageNumber)
        }
    }

    /**
     * posting a comment reply
     */
    private fun postComment(
        postUuid: String,
        parentCommentUuid: String,
        commentText: String
    ) {
        // parentCommentUuid must be a valid UUID string, because UUID.fromString throws on
        // anything else. The request starts only when subscribe is called.
        disposables.add(
            commentRepo.postComment(
                postId = postUuid,
                payload = PostCommentBody(
                    type = CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
                    commentText = commentText,
                    replyTo = UUID.fromString(parentCommentUuid)
                )
            ).subscribe(
                {
                    logD("comment reply posted successfully - $it")
                    logReplyPosted()
                    // ADMIN and MANAGER both count as admin here, which gives the new reply
                    // CommentPermissionLevels.ADMIN. The adapter reads that level to mark the
                    // author as admin.
                    val isAdminAccessLevel = RGAccessLevel.accessLevelFromName(accessLevel).let {
                        return@let (it == RGAccessLevel.ADMIN || it == RGAccessLevel.MANAGER)
                    }

                    // The reply is built locally rather than refetched. The success value is the
                    // new comment's id string, parsed into commentUuid, and postedAt is the
                    // device's current time.
                    val newlyAddedReply = Comment.Base(
                        commentUuid = UUID.fromString(it),
                        commentText = commentText,
                        postedAt = Date(),
                        syncStatus = CommentStatus.NONE,
                        type = CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
                        author = currentAuthor,
                        permissions = CommentPermissions(
                            level = if (isAdminAccessLevel) CommentPermissionLevels.ADMIN else CommentPermissionLevels.NONE
                        )
                    )
                    viewModelEventRelay.accept(AnnouncementCommentEvents.ViewModel.ReplyPosted(newlyAddedReply))
                },
                {
                    // On failure only ReplyPostFailure is sent, and no reply object is built.
                    logE(this, "failed to post the comment reply", it)
                    viewModelEventRelay.accept(AnnouncementCommentEvents.ViewModel.ReplyPostFailure)
                }
            )
        )
    }

    /**
     * Log the analytics event for reply posted successfully
     */
    private fun logReplyPosted() {
        val eventProps = ActionEventNameAndProperties.RunningGroupAnnouncementPageReplyPosted(
            groupUuid = groupUuid,
            groupName = groupName
        )
        logger.logEventExternal(eventProps.name, eventProps.properties)
    }

    /**
     * opens bottom sheet
     */
    private fun openBottomSheetInView(commentUuid: String) {
        // Whatever receives this bundle must read the uuid back under the same "commentUuid" key.
        val bundle = Bundle().apply {
            putString("commentUuid", commentUuid)
        }
        viewModelEventRelay.accept(AnnouncementCommentEvents.ViewModel.OpenCommentBottomSheet(bundle))
    }

    /**
     * Log the analytics event for comment replies screen viewed
     */
    private fun logPageViewed(currentState: Int) {
        // The number carried by OnPageViewed.pageNumber is sent as numReplies.
        val eventProps = ViewEventNameAndProperties.RunningGroupAnnouncementReplyPageViewed(
            groupUuid = groupUuid,
            groupName = groupName,
            numReplies = currentState
        )
        logger.logEventExternal(eventProps.name, eventProps.properties)
    }

    /**
     * deletes a comment
     */
    private fun deleteComment(
        postUuid: String,
        commentUuid: String
    ) {
        disposables.add(
            commentRepo.deleteComment(
                postUuid = postUuid,
                commentUuid = commentUuid
            ).subscribe(
                {
                    // Success carries the deleted uuid back so the view knows which row it refers
                    // to. The error path sends OnCommentDeleteError without logging anything.
                    viewModelEventRelay.accept(
                        AnnouncementCommentEvents.ViewModel.OnCommentDeleteSuccess(
                            commentUuid
                        )
                    )
                },
                {
                    viewModelEventRelay.accept(AnnouncementCommentEvents.ViewModel.OnCommentDeleteError)
                }
            )
        )
    }

    /**
     * Runs on every input change. The remaining count is always sent. CommentCharLimitReached is
     * added only when the length equals exactly 500, so a 500-character text yields
     * UpdateCommentCount(0) followed by the limit event.
     */
    private fun validateCommentInput(text: String) {
        val textLimitLeft = MAX_COMMENT_LENGTH - text.length
        viewModelEventRelay.accept(
            AnnouncementCommentEvents.ViewModel.UpdateCommentCount(
                textLimitLeft
            )
        )
        if (text.length == MAX_COMMENT_LENGTH) {
            viewModelEventRelay.accept(AnnouncementCommentEvents.ViewModel.CommentCharLimitReached)
        }
    }
}
