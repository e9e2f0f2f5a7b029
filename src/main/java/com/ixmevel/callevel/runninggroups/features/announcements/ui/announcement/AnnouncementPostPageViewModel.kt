/*
 * Runs the announcement post page: it turns view events into repository calls and analytics logs,
 * and sends the results back to the view as events. `init` subscribes to the view's event stream,
 * and `processViewEvent` routes each event to one private handler. Handlers for delete, like,
 * unlike and post call their repository, then push a result event into `viewModelEventRelay`,
 * which the view reads through `events`. Every Rx subscription goes into `disposables`, which
 * `onCleared` disposes. Comment pages come separately through `fetchComments` as `LiveData`.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcement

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
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.like.domain.model.LikeType
import com.ixmevel.callevel.interactions.like.repository.LikeRepository
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.announcements.repository.AnnouncementsRepository
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.CommentPreview
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Date
import java.util.Objects
import java.util.UUID

/**
 * `accessLevel` is a raw name that is turned into an `RGAccessLevel` through `accessLevelFromName`
 * each time it is needed. `currentAuthor` becomes the author of comments built locally after a
 * successful post.
 */
class AnnouncementPostPageViewModel(
    private val groupUuid: String,
    private val groupName: String,
    private val logger: EventLogger,
    private val announcementRepository: AnnouncementsRepository,
    private val commentRepo: CommentRepository,
    private val likeRepository: LikeRepository,
    private val accessLevel: String,
    private val currentAuthor: CommentAuthor
) :
    ViewModel() {

    companion object {
        /**
         * Used both to work out the remaining character count and to detect the limit in
         * `validateCommentInput`.
         */
        const val MAX_COMMENT_LENGTH = 500
    }

    /**
     * Holds the view event subscription and every repository subscription, so that one `dispose()`
     * in `onCleared` cancels all of them. Once disposed, a `CompositeDisposable` disposes any
     * disposable added to it right away.
     */
    private val disposables = CompositeDisposable()

    // Create view model events relay.  Initialize as publish relay, as it doesn't require initial value
    private val viewModelEventRelay: PublishRelay<AnnouncementPostPageEvents.ViewModel> = PublishRelay.create<AnnouncementPostPageEvents.ViewModel>()

    /**
     * Exposed as a plain `Observable` so callers can only read it. A `PublishRelay` does not
     * replay, so an event emitted before the view subscribes is lost. It never ends with an error.
     */
    val events: Observable<AnnouncementPostPageEvents.ViewModel> = viewModelEventRelay

    private fun deleteAnnouncement(announcementUuid: String) {
        // `UUID.fromString` throws `IllegalArgumentException` on a malformed group or announcement
        // id, before any request is made. Neither result event carries the announcement id.
        val disposable = announcementRepository.deleteAnnouncement(UUID.fromString(groupUuid), UUID.fromString(announcementUuid)).subscribe({
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OnAnnouncementDeleteSuccess)
        }) {
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OnAnnouncementDeleteError)
        }

        disposables.add(disposable)
    }

    private fun deleteComment(announcementUuid: String, commentUuid: String, isInsertedComment: Boolean) {
        // `commentUuid` and `isInsertedComment` are passed back unchanged in the success event.
        // The error event carries neither of them. The delete is logged to analytics only after
        // the repository reports success.
        val disposable = commentRepo.deleteComment(announcementUuid, commentUuid).subscribe({
            logCommentDeleted()
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OnCommentDeleteSuccess(commentUuid, isInsertedComment))
        }, {
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OnCommentDeleteError)
        })

        disposables.add(disposable)
    }

    private fun launchWebView(url: String) {
        // The link is logged before the view is asked to open it, so the log happens even if the
        // view ignores the event.
        logLinkPressed(url)
        viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.LaunchWebView(url))
    }

    private fun like(announcementUuid: String) {
        // The payload marks this like as belonging to a running group announcement, not to another
        // likeable type.
        val likePayload = LikePayload(LikeType.RUNNING_GROUPS_ANNOUNCEMENTS)
        val disposable = likeRepository.like(announcementUuid, likePayload).subscribe({
            logAnnouncementLiked()
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OnLikeSuccess)
        }) {
            // A failed like is only logged. No event reaches the view. Delete and post failures,
            // by contrast, emit error events.
            logE(this, it)
        }

        disposables.add(disposable)
    }

    private fun logAnnouncementLiked() {
        ActionEventNameAndProperties.RunningGroupAnnouncementLiked(
            groupUuid,
            groupName
        ).also {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logCommentDeleted() {
        // Each event constructor takes its own argument order. Here it is access level first, then
        // group id and name.
        ActionEventNameAndProperties.RunningGroupAnnouncementCommentDeleted(
                accessLevel,
            groupUuid,
            groupName,
        ).also {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logCommentPosted() {
        ActionEventNameAndProperties.RunningGroupAnnouncementPageCommentPosted(
            groupUuid,
            groupName
        ).also {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logLinkPressed(url: String) {
        // Group name comes before url and group id here, unlike the other log events.
        ActionEventNameAndProperties.RunningGroupAnnouncementLinkPressed(
                groupName,
            url,
            groupUuid
        ).also {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logPageViewed(page: Int) {
        ViewEventNameAndProperties.RunningGroupAnnouncementCommentPageViewed(
            groupUuid,
            groupName,
            page
        ).also {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun logReplyPressed() {
        ActionEventNameAndProperties.RunningGroupAnnouncementReplyButtonPressed(
            groupName
        ).also {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    private fun openBottomSheetInView(commentUuid: String, insertedComment: Boolean) {
        // The view reads these keys. `isComment` is always true from this path.
        // `isInsertedComment` is echoed back later through the delete confirmation event.
        val bundle = Bundle().apply {
            putBoolean("isComment", true)
            putBoolean("isInsertedComment", insertedComment)
            putString("commentUuid", commentUuid)
        }
        viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OpenCommentBottomSheet(bundle))
    }

    private fun postComment(entityId: String, commentText: String) {
        // `parentUuid = null` makes this a top-level comment on the announcement, not a reply.
        val postComment = PostCommentBody(
            type = CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
            commentText = commentText,
            parentUuid = null
        )
        val disposable = commentRepo.postComment(entityId, postComment).subscribe(
            { commentId ->
                logD(this, "comment posted successfully - $commentId")
                logCommentPosted()
                // Example: an access level named ADMIN or MANAGER gives
                // `CommentPermissionLevels.ADMIN`. Any other name, such as that of a plain member,
                // gives `NONE`.
                val accessLevelName = RGAccessLevel.accessLevelFromName(accessLevel)
                val adminPermissions = when (accessLevelName) {
                    RGAccessLevel.ADMIN, RGAccessLevel.MANAGER -> CommentPermissionLevels.ADMIN
                    else -> CommentPermissionLevels.NONE
                }
                // The new comment is built locally from the returned id, the text that was sent,
                // the current device time and `currentAuthor`, not read back from the server.
                // `UUID.fromString` throws if the returned id is not UUID-formatted.
                viewModelEventRelay.accept(
                    AnnouncementPostPageEvents.ViewModel.CommentPosted(
                        Comment.Base(
                            commentUuid = Objects.requireNonNull(UUID.fromString(commentId)),
                            commentText = commentText,
                            postedAt = Date(),
                            status = CommentStatus.NONE,
                            type = CommentType.RUNNING_GROUPS_ANNOUNCEMENTS,
                            author = currentAuthor,
                            permissions = CommentPermissions(
                                level = adminPermissions,
                            )
                        )
                    )
                )
            },
            {
                logE(this, "failed to post the comment", it)
                viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.CommentPostFailure)
            }
        )
        disposables.add(disposable)
    }

    private fun processViewEvent(event: AnnouncementPostPageEvents.View) {
        // Each `View` event type maps to exactly one handler. Handlers that hit a repository run
        // asynchronously. The rest emit or log right away.
        when (event) {
            is AnnouncementPostPageEvents.View.OnCommentSent -> {
                postComment(event.announcementUuid, event.commentText)
            }
            is AnnouncementPostPageEvents.View.OnUrlClick -> {
                launchWebView(event.url)
            }
            is AnnouncementPostPageEvents.View.CommentSeeMoreIconClicked -> {
                openBottomSheetInView(event.commentUuid, event.isInsertedComment)
            }
            is AnnouncementPostPageEvents.View.CommentRepliesClicked -> {
                repliesClicked(event.comment, event.openKeyboard)
            }
            is AnnouncementPostPageEvents.View.DeleteAnnouncement -> {
                deleteAnnouncement(event.announcementUuid)
            }
            is AnnouncementPostPageEvents.View.PageReceived -> {
                logPageViewed(event.pageNumber)
            }
            is AnnouncementPostPageEvents.View.DeleteCommentConfirmButtonClicked -> {
                deleteComment(event.announcementUuid, event.commentUuid, event.isInsertedComment)
            }
            is AnnouncementPostPageEvents.View.OnLikeAnnouncementClick -> {
                like(event.announcementUuid)
            }
            is AnnouncementPostPageEvents.View.OnUnlikeAnnouncementClick -> {
                unlike(event.announcementUuid)
            }
            is AnnouncementPostPageEvents.View.CommentInputChanged -> {
                validateCommentInput(event.text)
            }
        }
    }

    private fun repliesClicked(
        comment: Comment,
        openKeyboard: Boolean
    ) {
        // Flattens the comment into a `CommentPreview`. The id becomes a string and `postedAt`
        // becomes epoch milliseconds. Author and permission fields stay null when absent. The
        // removed flag is true only for `CommentStatus.REMOVED`.
        val commentPreview = CommentPreview(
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
            AnnouncementPostPageEvents.ViewModel.OpenCommentScreen(
                groupUuid = groupUuid,
                groupName = groupName,
                comment = commentPreview,
                openKeyboard = openKeyboard,
                accessLevel = RGAccessLevel.accessLevelFromName(accessLevel)
            )
        )
        // Logged after the navigation event has been emitted.
        logReplyPressed()
    }

    private fun unlike(announcementUuid: String) {
        val disposable = likeRepository.unlike(announcementUuid).subscribe({
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.OnUnlikeSuccess)
        }) {
            // Like `like`, a failed unlike only logs and sends nothing to the view.
            logE(this, it)
        }

        disposables.add(disposable)
    }

    private fun validateCommentInput(text: String) {
        // Example: 120 characters gives 380 remaining. Longer text can give a negative count, such
        // as 501 characters giving -1.
        viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.UpdateCommentCount(MAX_COMMENT_LENGTH - text.length))

        // The limit event fires only on an exact match. At 500 characters it is sent along with a
        // count of 0, but at 501 only the count of -1 is sent.
        if (text.length == MAX_COMMENT_LENGTH) {
            viewModelEventRelay.accept(AnnouncementPostPageEvents.ViewModel.CommentCharLimitReached)
        }
    }

    /**
     * Each call builds a new paging stream from the repository. `cachedIn(viewModelScope)` keeps
     * its loaded pages until the ViewModel is cleared.
     */
    fun fetchComments(objectUuid: String): LiveData<PagingData<Comment>> = commentRepo.fetchComments(objectUuid).cachedIn(viewModelScope)

    /**
     * Each call adds another subscription, so calling it twice would handle every view event
     * twice. An error from the view stream is logged and ends that subscription.
     */
    fun init(viewEvents: Observable<AnnouncementPostPageEvents.View>) {
        val disposable = viewEvents.subscribe(
            {
                processViewEvent(it)
            },
            {
                logE(this, "Error in view event subscription", it)
            }
        )
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops pending repository callbacks from emitting or logging after the
        // ViewModel is gone.
        disposables.dispose()
    }
}
