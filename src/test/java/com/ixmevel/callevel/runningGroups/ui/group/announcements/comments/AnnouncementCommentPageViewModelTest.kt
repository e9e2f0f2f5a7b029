/*
 * Runs AnnouncementCommentPageViewModel with events from a PublishSubject, and collects everything
 * it emits in order. It runs against CommentServer, which records each posted comment and returns
 * an error while fail is set. start takes the reader's access level as a string. The tests show
 * that this level sets the permission level of the reply built from the server's returned uuid.
 * setUp initialises both loggers first, because start reads the event logger.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentType
import com.ixmevel.callevel.comment.domain.repository.CommentRepository
import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.comment.network.PostCommentDataDTO
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.UUID

/**
 * Replying to a comment on a running group's announcement: what is sent, how the new reply is shown
 * (with the rights of the one who wrote it), a failed post, and the 500-character count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnouncementCommentPageViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val postUuid = "7d4b2a1e-0000-4000-8000-0000000000b1"
    private val parentUuid = "7d4b2a1e-0000-4000-8000-0000000000b2"
    private val replyUuid = "7d4b2a1e-0000-4000-8000-0000000000b3"
    private val me = CommentAuthor(42, "Ann Runner", null)

    /** The server's comment calls: what was posted, and whether posting fails. */
    private inner class CommentServer : CommentRepository {
        // Announcement id and body of each postComment call, added before fail is checked, so a
        // failed post is listed as well.
        val posted = mutableListOf<Pair<String, PostCommentBody>>()
        var fail = false

        // These throw when called, so the tests would fail if the view model fetched comments or
        // replies.
        override fun fetchComments(groupId: String): LiveData<PagingData<Comment>> = throw UnsupportedOperationException()
        override fun fetchReplies(groupId: String, commentId: String): LiveData<PagingData<Comment>> =
            throw UnsupportedOperationException()
        override fun postComment(announcementID: String, postCommentBody: PostCommentBody): Single<PostCommentDataDTO> {
            posted += announcementID to postCommentBody
            // The returned replyUuid becomes the shown reply's commentUuid.
            return if (fail) Single.error(RuntimeException("HTTP 500")) else Single.just(PostCommentDataDTO(replyUuid))
        }
        override fun deleteComment(groupId: String, commentId: String): Completable = Completable.complete()
    }

    private val server = CommentServer()
    private val viewEvents = PublishSubject.create<AnnouncementCommentViewEvent>()
    private val emitted = mutableListOf<AnnouncementCommentViewModelEvent>()

    private fun start(accessLevel: String) {
        val viewModel = AnnouncementCommentPageViewModel(
            "group-1", "River Runners", EventLoggerFactory.getEventLogger(), server, accessLevel, me
        )
        // Subscribed before init, so every event emitted in response to the view events is
        // collected.
        viewModel.events.subscribe { emitted += it }
        viewModel.init(viewEvents)
    }

    @Before
    fun setUp() {
        // Errors are logged on their way to the screen; the crash reporter has no service here.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId(): String = "42"
            },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = System.currentTimeMillis()
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 100
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation() = Optional.absent<android.location.Location>()
                override fun isLiveTripTracking() = false
            }
        )
    }

    @Test
    fun aManagersReplyIsSentUnderItsParentAndShownWithAdminRights() {
        start("Manager")

        viewEvents.onNext(AnnouncementCommentViewEvent.OnCommentSent(postUuid, parentUuid, "See you at 7"))

        // The reply is posted under the announcement's id, postUuid; the parent comment is named
        // only inside the body.
        val (announcement, body) = server.posted.single()
        assertEquals(postUuid, announcement)
        // The third argument, the parent's UUID parsed from parentUuid, makes this a reply instead
        // of a top-level comment.
        assertEquals(PostCommentBody(CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, "See you at 7", UUID.fromString(parentUuid)), body)
        val reply = (emitted.single() as AnnouncementCommentViewModelEvent.ReplyPosted).comment
        assertEquals(UUID.fromString(replyUuid), reply.commentUuid)
        assertEquals("See you at 7", reply.commentText)
        assertEquals(me, reply.author)
        // "Manager" gives the shown reply ADMIN rights, and the author is the reader passed to
        // start.
        assertEquals(CommentPermissionLevels.ADMIN, reply.permissions!!.level)
    }

    @Test
    fun aMembersReplyHasNoAdminRights() {
        start("Member")

        viewEvents.onNext(AnnouncementCommentViewEvent.OnCommentSent(postUuid, parentUuid, "Count me in"))

        val reply = (emitted.single() as AnnouncementCommentViewModelEvent.ReplyPosted).comment
        // "Member" gives NONE, so the reply gets no admin rights.
        assertEquals(CommentPermissionLevels.NONE, reply.permissions!!.level)
    }

    @Test
    fun aFailedPostIsReported() {
        start("Member")
        server.fail = true

        viewEvents.onNext(AnnouncementCommentViewEvent.OnCommentSent(postUuid, parentUuid, "Count me in"))

        // On failure exactly one event is emitted, ReplyPostFailure, and no ReplyPosted comes
        // before it.
        assertEquals(listOf<AnnouncementCommentViewModelEvent>(AnnouncementCommentViewModelEvent.ReplyPostFailure), emitted)
    }

    @Test
    fun typingCountsDownFromFiveHundredAndSignalsTheLimitAtExactlyFiveHundred() {
        start("Member")

        viewEvents.onNext(AnnouncementCommentViewEvent.CommentInputChanged("x".repeat(480)))
        // 500 - 480 = 20 characters remain, and below the limit no CommentCharLimitReached is
        // emitted.
        assertEquals(listOf<AnnouncementCommentViewModelEvent>(AnnouncementCommentViewModelEvent.UpdateCommentCount(20)), emitted)

        // Cleared so the next check sees only the events caused by the 500-character input.
        emitted.clear()
        viewEvents.onNext(AnnouncementCommentViewEvent.CommentInputChanged("x".repeat(500)))
        // At exactly 500 the count reaches 0, and CommentCharLimitReached follows it in that
        // order.
        assertEquals(
            listOf(AnnouncementCommentViewModelEvent.UpdateCommentCount(0), AnnouncementCommentViewModelEvent.CommentCharLimitReached),
            emitted
        )
    }
}
