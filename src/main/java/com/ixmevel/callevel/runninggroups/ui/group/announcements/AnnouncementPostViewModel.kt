/*
 * Backs an announcement post screen: it takes a stream of view events from the screen, sends each
 * to a handler by event type, and answers through a relay of view-model events exposed as
 * `events`. Handlers that need the network (posting or deleting a comment, liking, unliking,
 * deleting the announcement) subscribe to repository or data source calls and add each
 * subscription to one shared CompositeDisposable, which onCleared disposes. Many actions also
 * report an analytics event, tagged with the group uuid and name, through the EventLogger. No view
 * event is handled until init is called; fetchComments supplies paged comments separately.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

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
import com.ixmevel.callevel.like.domain.model.LikeType
import com.ixmevel.callevel.like.domain.repository.LikeRepository
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.CommentPreview
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Date
import java.util.UUID

/**
 * accessLevel arrives as a name string and is turned into a RunningGroupsAccessLevel only where it
 * is needed; currentAuthor becomes the author of comments built locally after a successful post.
 */
class AnnouncementPostViewModel(
    private val groupUuid: String,
    private val groupName: String,
    private val logger: EventLogger,
    private val announcementDataSource: RunningGroupsAnnouncementDataSource,
    private val commentRepo: CommentRepository,
    private val likeRepository: LikeRepository,
    private val accessLevel: String,
    private val currentAuthor: CommentAuthor
) : ViewModel() {
    /**
     * Holds every subscription made by init and the handlers. Once onCleared disposes it, RxJava
     * disposes anything added later straight away.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay has no terminal events and keeps nothing, so an event sent while no one is
     * subscribed to `events` is lost.
     */
    private val viewModelEventRelay = PublishRelay.create<AnnouncementPostViewModelEvent>()
    val events: Observable<AnnouncementPostViewModelEvent> = viewModelEventRelay

    /**
     * Each call adds another subscription, so calling this twice makes every view event be handled
     * twice.
     */
    fun init(viewEvents: Observable<AnnouncementPostViewEvent>) {
        disposables.add(viewEvents.subscribe(
            { event ->
                processViewEvent(event)
            },
            {
                // Under the Rx contract an error ends this subscription, so view events that come
                // after it are not handled.
                logE("Error in view event subscription", it)
            }
        ))
    }

    private fun processViewEvent(event: AnnouncementPostViewEvent) {
        when (event) {
            is AnnouncementPostViewEvent.OnUrlClick -> {
                launchWebView(event.url)
            }
            is AnnouncementPostViewEvent.OnCommentSent -> {
                postComment(event.announcementUuid, event.commentText)
            }
            is AnnouncementPostViewEvent.CommentSeeMoreIconClicked -> openBottomSheetInView(
                event.commentUuid,
                event.isInsertedComment
            )
            is AnnouncementPostViewEvent.CommentRepliesClicked -> repliesClicked(
                event.comment,
                event.openKeyboard
            )
            is AnnouncementPostViewEvent.DeleteAnnouncement -> {
                deleteAnnouncement(event.announcementUuid)
            }
            is AnnouncementPostViewEvent.PageReceived -> logPageViewed(event.pageNumber)
            is AnnouncementPostViewEvent.DeleteCommentConfirmButtonClicked -> deleteComment(
                event.announcementUuid,
                event.commentUuid,
                event.isInsertedComment
            )
            is AnnouncementPostViewEvent.OnLikeAnnouncementClick -> like(event.announcementUuid)
            is AnnouncementPostViewEvent.OnUnlikeAnnouncementClick -> unlike(event.announcementUuid)
            is AnnouncementPostViewEvent.CommentInputChanged -> validateCommentInput(event.text)
        }
    }

    /**
     * Sends the remaining count on every change, with a 500-character limit. For example, 480
     * characters gives 20; exactly 500 gives 0 and also sends CommentCharLimitReached. 501 gives
     * -1, which sends no limit event because the check is for equality.
     */
    private fun validateCommentInput(text: String) {
        val charactersRemaining = 500 - text.length
        viewModelEventRelay.accept(AnnouncementPostViewModelEvent.UpdateCommentCount(charactersRemaining))
        if (charactersRemaining == 0) {
            viewModelEventRelay.accept(AnnouncementPostViewModelEvent.CommentCharLimitReached)
        }
    }

    /**
     * isInsertedComment is not used here; it is passed back unchanged in the success event.
     */
    private fun deleteComment(
        announcementUuid: String,
        commentUuid: String,
        isInsertedComment: Boolean
    ) {
        disposables.add(
            commentRepo.deleteComment(announcementUuid, commentUuid).subscribe(
                { logCommentDeleted(); viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OnCommentDeleteSuccess(commentUuid, isInsertedComment)) },
                { viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OnCommentDeleteError) }
            )
        )
    }

    private fun launchWebView(url: String) {
        // The press is logged before the view is told to open the page.
        logLinkPressed(url)
        viewModelEventRelay.accept(AnnouncementPostViewModelEvent.LaunchWebView(url))
    }

    /**
     * On success, a Comment.Base is built locally from the uuid the server returns, the local
     * current time, and currentAuthor, so the view can show the new comment without fetching
     * again.
     */
    private fun postComment(announcementUuid: String, commentText: String) {
        disposables.add(
            commentRepo.postComment(
                announcementUuid,
                PostCommentBody(
                    CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
                    commentText,
                    null
                )
            ).subscribe(
                {
                    logD("comment posted successfully - ${it.commentUuid}")
                    logCommentPosted()
                    // This shadows the constructor's string accessLevel for the rest of the
                    // lambda.
                    val accessLevel = RunningGroupsAccessLevel.accessLevelFromName(accessLevel)
                    val comment = Comment.Base(
                        UUID.fromString(it.commentUuid),
                        commentText,
                        Date(),
                        CommentStatus.NONE,
                        CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
                        currentAuthor,
                        CommentPermissions(
                            when (accessLevel) {
                                // For example, an ADMIN or MANAGER poster gets the ADMIN
                                // permission level on their new comment, and every other level, a
                                // MEMBER for instance, gets NONE.
                                RunningGroupsAccessLevel.ADMIN, RunningGroupsAccessLevel.MANAGER -> {
                                    CommentPermissionLevels.ADMIN
                                }
                                else -> {
                                    CommentPermissionLevels.NONE
                                }
                            }
                        )
                    )
                    viewModelEventRelay.accept(AnnouncementPostViewModelEvent.CommentPosted(comment))
                },
                {
                    logE("failed to post the comment", it)
                    viewModelEventRelay.accept(AnnouncementPostViewModelEvent.CommentPostFailure)
                }
            )
        )
    }

    /**
     * A failure is only logged, so the view gets no event and must not assume the like was saved.
     */
    private fun like(announcementUuid: String) {
        val payload =
            LikePayload(LikeType.RUNNING_GROUPS_ANNOUNCEMENTS)
        disposables.add(
            likeRepository.like(announcementUuid, payload)
                .subscribe({
                    logAnnouncementLiked()
                    viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OnLikeSuccess)
                }, { error ->
                    logE(error)
                })
        )
    }


    /**
     * Flattens the comment into a CommentPreview for the comment screen. A missing author or
     * permissions gives null fields, postedAt becomes epoch milliseconds, and the removed flag is
     * true only for status REMOVED. The local val shadows the parameter.
     */
    private fun repliesClicked(comment: Comment, openKeyboard: Boolean) {
        val comment = CommentPreview(
            comment.commentUuid.toString(),
            comment.commentText,
            comment.postedAt.time,
            comment.author?.authorId,
            comment.author?.name,
            comment.author?.avatar,
            comment.permissions?.level?.level,
            comment.status == CommentStatus.REMOVED
        )
        viewModelEventRelay.accept(
            AnnouncementPostViewModelEvent.OpenCommentScreen(
                groupUuid,
                groupName,
                comment,
                openKeyboard,
                RunningGroupsAccessLevel.accessLevelFromName(accessLevel)
            )
        )
        // Logged after the navigation event has been sent.
        logReplyPressed()
    }

    /**
     * Packs the arguments the bottom sheet reads into a Bundle; on this path "isComment" is always
     * true.
     */
    private fun openBottomSheetInView(commentUuid: String, isInsertedComment: Boolean) {
        val args = Bundle().apply {
            putBoolean("isComment", true)
            putBoolean("isInsertedComment", isInsertedComment)
            putString("commentUuid", commentUuid)
        }
        viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OpenCommentBottomSheet(args))
    }

    /**
     * Unlike like, this logs no analytics event, and a failure is only logged.
     */
    private fun unlike(announcementUuid: String) {
        disposables.add(
            likeRepository.unlike(announcementUuid)
                .subscribe({ viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OnUnlikeSuccess) }, { error ->
                    logE(error)
                })
        )
    }

    /**
     * Uses the group uuid from the constructor together with the announcement uuid; success and
     * failure each send the view an event.
     */
    private fun deleteAnnouncement(announcementUuid: String) {
        disposables.add(
            announcementDataSource.deleteAnnouncement(groupUuid, announcementUuid).subscribe(
                { viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OnAnnouncementDeleteSuccess) },
                { viewModelEventRelay.accept(AnnouncementPostViewModelEvent.OnAnnouncementDeleteError) }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels requests still running, so their results never reach the relay.
        disposables.dispose()
    }

    /**
     * Each log helper builds a typed event object and passes its name and properties to the
     * external logger.
     */
    private fun logLinkPressed(url: String) {
        ActionEventNameAndProperties.RunningGroupAnnouncementLinkPressed(
            groupUuid = groupUuid,
            groupName = groupName,
            url = url
        ).let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logAnnouncementLiked() {
        ActionEventNameAndProperties.RunningGroupAnnouncementLiked(groupUuid, groupName).let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logPageViewed(pageNumber: Int) {
        ViewEventNameAndProperties.RunningGroupAnnouncementCommentPageViewed(
            groupUuid = groupUuid,
            groupName = groupName,
            pageNum = pageNumber
        ).let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logCommentPosted() {
        ActionEventNameAndProperties.RunningGroupAnnouncementPageCommentPosted(
            groupUuid = groupUuid,
            groupName = groupName
        ).let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logCommentDeleted() {
        // Sends the raw access-level string as given to the constructor, not the parsed enum.
        ActionEventNameAndProperties.RunningGroupAnnouncementCommentDeleted(
            accesslevel = accessLevel,
            groupUuid = groupUuid,
            groupName = groupName
        ).let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logReplyPressed() {
        // Only the group name goes with this event, not the group uuid.
        ActionEventNameAndProperties.RunningGroupAnnouncementReplyButtonPressed(groupName).let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * cachedIn ties the paging cache to viewModelScope, so the loaded pages survive configuration
     * changes. Each call still builds a new stream from the repository.
     */
    fun fetchComments(objectUuid: String): LiveData<PagingData<Comment>> {
        return commentRepo.fetchComments(objectUuid).cachedIn(viewModelScope)
    }

    companion object
}
