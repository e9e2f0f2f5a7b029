/*
 * Holds the state and logic of the page that shows and posts replies to a running-group
 * announcement. View events come in through the Observable passed to init, processViewEvent routes
 * each one to a handler, and results go back to the view through the events stream. Post and
 * delete requests are Rx subscriptions kept in one CompositeDisposable, which onCleared disposes.
 * Replies are paged separately through fetchReplies. The view should subscribe to events before it
 * sends view events, because the relay keeps nothing for late subscribers.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentPermissions
import com.ixmevel.callevel.comment.domain.model.CommentStatus
import com.ixmevel.callevel.comment.domain.model.CommentType
import com.ixmevel.callevel.comment.domain.repository.CommentRepository
import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.UUID

class AnnouncementCommentPageViewModel(
    private val groupUuid: String,
    private val groupName: String,
    private val logger: EventLogger,
    private val commentRepo: CommentRepository,
    private val accessLevel: String,
    private val currentAuthor: CommentAuthor
    ) :
    ViewModel() {
    /**
     * PublishRelay replays nothing and never terminates, so an event sent while no one listens is
     * lost, and a failed request never ends the stream.
     */
    private val viewModelEventRelay = PublishRelay.create<AnnouncementCommentViewModelEvent>()
    val events: Observable<AnnouncementCommentViewModelEvent> = viewModelEventRelay
    private val disposables = CompositeDisposable()

    companion object

    /**
     * Each call adds another subscription, so calling it twice handles every view event twice; an
     * upstream error ends the subscription and is only logged.
     */
    fun init(viewEvents: Observable<AnnouncementCommentViewEvent>) {
        disposables.add(
            viewEvents.subscribe({
                processViewEvent(it)
            }, {
                logE("Error in view event subscription")
            })
        )
    }

    fun fetchReplies(objectUuid: String, commentUuid: String): LiveData<PagingData<Comment>> {
        // cachedIn ties the cached pages to viewModelScope, so they survive configuration changes
        // until the ViewModel is cleared; each call starts a separate stream.
        return commentRepo.fetchReplies(objectUuid, commentUuid).cachedIn(viewModelScope)
    }

    private fun processViewEvent(event: AnnouncementCommentViewEvent) {
        // View events without a branch here fall to else and are ignored.
        when (event) {
            is AnnouncementCommentViewEvent.OnPageViewed -> logPageViewed(event.pageNumber)
            is AnnouncementCommentViewEvent.OnCommentSent -> postComment(event.postUuid, event.parentCommentUuid, event.commentText)
            is AnnouncementCommentViewEvent.CommentInputChanged -> validateCommentInput(event.text)
            is AnnouncementCommentViewEvent.CommentSeeMoreIconClicked -> openBottomSheetInView(event.commentUuid)
            is AnnouncementCommentViewEvent.DeleteCommentConfirmButtonClicked -> deleteComment(event.postUuid, event.commentUuid)
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels any post or delete still in flight, so none of their callbacks run
        // after the ViewModel is cleared.
        disposables.dispose()
    }

    private fun postComment(postUuid: String, parentCommentUuid: String, commentText: String) {
        // UUID.fromString throws on a malformed parent id before any request is made.
        val body = PostCommentBody(CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, commentText, UUID.fromString(parentCommentUuid))
        disposables.add(
                commentRepo.postComment(postUuid, body)
                        .subscribe({ commentResponse ->
                            logD("comment reply posted successfully - ${commentResponse.commentUuid}")
                            logReplyPosted()
                            val level = RunningGroupsAccessLevel.accessLevelFromName(accessLevel)
                            // Admins and managers get admin permissions on their own replies
                            val permissionLevel = if (level != RunningGroupsAccessLevel.ADMIN && level != RunningGroupsAccessLevel.MANAGER) {
                                CommentPermissionLevels.NONE
                            } else {
                                CommentPermissionLevels.ADMIN
                            }
                            // The reply is built locally from the server's new id, the text that
                            // was sent and the device's current time, so the view can show it
                            // without reloading the page.
                            val reply = Comment.Base(
                                UUID.fromString(commentResponse.commentUuid),
                                commentText,
                                Date(),
                                CommentStatus.NONE,
                                CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
                                currentAuthor,
                                CommentPermissions(permissionLevel)
                            )
                            AnnouncementCommentViewModelEvent.ReplyPosted(reply).let {
                                viewModelEventRelay.accept(it)
                            }
                        }, {
                            logE("failed to post the comment reply", it)
                            // The failure event carries no details; the cause is only logged.
                            viewModelEventRelay.accept(AnnouncementCommentViewModelEvent.ReplyPostFailure)
                        })
        )
    }
    private fun deleteComment(postUuid: String, commentUuid: String) {
        disposables.add(
                commentRepo.deleteComment(postUuid, commentUuid).subscribe({
                            viewModelEventRelay.accept(AnnouncementCommentViewModelEvent.OnCommentDeleteSuccess(commentUuid))
                        }, {
                            // The error event carries no comment id, and the cause is neither
                            // logged nor passed on.
                            viewModelEventRelay.accept(AnnouncementCommentViewModelEvent.OnCommentDeleteError)
                        })
        )
    }
    // The maximum comment length is 500 characters
    private fun validateCommentInput(text: String) {
        // For example, 480 characters leave 20; the result is not clamped, so 520 characters give
        // -20.
        val remainingCharCount = 500 - text.length
        viewModelEventRelay.accept(AnnouncementCommentViewModelEvent.UpdateCommentCount(remainingCharCount))
        // This fires only when the length is exactly 500, and it comes after the count update for
        // the same text.
        if (text.length == 500) {
            viewModelEventRelay.accept(AnnouncementCommentViewModelEvent.CommentCharLimitReached)
        }
    }
    // Logging

    private fun logPageViewed(pageNumber: Int) {
        val event: EventNameAndProperties = ViewEventNameAndProperties.RunningGroupAnnouncementReplyPageViewed(
            groupUuid,
            groupName,
            pageNumber
        )
        // The name and properties come from the event object, so this call needs no knowledge of
        // the event type.
        logger.logEventExternal(event.name, event.properties)
    }

    private fun logReplyPosted() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RunningGroupAnnouncementPageReplyPosted(
            groupUuid,
            groupName
        )
        logger.logEventExternal(event.name, event.properties)
    }

    private fun openBottomSheetInView(commentUuid: String) {
        // The comment id is passed to the view in a Bundle under the key commentUuid.
        Bundle().apply {
            putString("commentUuid", commentUuid)
        }.also {
            viewModelEventRelay.accept(AnnouncementCommentViewModelEvent.OpenCommentBottomSheet(it))
        }
    }
}
