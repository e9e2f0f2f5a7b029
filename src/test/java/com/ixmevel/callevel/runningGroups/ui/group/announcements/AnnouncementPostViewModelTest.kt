/*
 * Runs AnnouncementPostViewModel with its view events fed from a PublishSubject and every emitted
 * event collected in order. Each test checks both what reached the Server and what the view model
 * emitted. One Server object is passed as all three data sources and records calls in its lists.
 * setUp must initialise the loggers before start, because start reads
 * EventLoggerFactory.getEventLogger(). The assertions follow onNext directly, so they rely on each
 * event being handled before onNext returns.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentPermissions
import com.ixmevel.callevel.comment.domain.model.CommentStatus
import com.ixmevel.callevel.comment.domain.model.CommentType
import com.ixmevel.callevel.comment.domain.repository.CommentRepository
import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.comment.network.PostCommentDataDTO
import com.ixmevel.callevel.like.domain.model.LikeType
import com.ixmevel.callevel.like.domain.repository.LikeRepository
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupNewAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A running group's announcement as a member reads it: commenting on it, liking and unliking it,
 * opening a comment's replies, and an admin deleting it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnouncementPostViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val announcementUuid = "7d4b2a1e-0000-4000-8000-0000000000d1"
    private val newCommentUuid = "7d4b2a1e-0000-4000-8000-0000000000d2"
    private val me = CommentAuthor(42, "Ann Runner", "https://pictures.example/ann.jpg")

    /** The server: comments posted, likes and unlikes sent, announcements deleted. */
    private inner class Server : CommentRepository, LikeRepository, RunningGroupsAnnouncementDataSource {
        // Announcement id and body of every postComment call, added before fail is checked, so
        // failed posts are listed too.
        val posted = mutableListOf<Pair<String, PostCommentBody>>()
        // Entries read "like:id:type" or "unlike:id". They are added inside fromAction, so they
        // appear only once the returned Completable is subscribed.
        val likes = mutableListOf<String>()
        // Pairs of group id and announcement id, added only for deletes that succeed and are
        // subscribed.
        val deleted = mutableListOf<Pair<String, String>>()
        // When true, postComment returns a Single error and deleteAnnouncement returns a
        // Completable error. Likes and the other calls ignore it.
        var fail = false

        // Throws when called rather than returning an error stream, so any fetch of comments or
        // replies here would fail the test at once.
        override fun fetchComments(groupId: String): LiveData<PagingData<Comment>> = throw UnsupportedOperationException()
        override fun fetchReplies(groupId: String, commentId: String): LiveData<PagingData<Comment>> =
            throw UnsupportedOperationException()
        override fun postComment(announcementID: String, postCommentBody: PostCommentBody): Single<PostCommentDataDTO> {
            posted += announcementID to postCommentBody
            // The uuid returned for a new comment is newCommentUuid, which the first test expects
            // on the emitted comment.
            return if (fail) Single.error(RuntimeException("HTTP 500")) else Single.just(PostCommentDataDTO(newCommentUuid))
        }
        override fun deleteComment(groupId: String, commentId: String): Completable = Completable.complete()

        override fun like(id: String, likePayload: LikePayload): Completable =
            Completable.fromAction { likes += "like:$id:${likePayload.type}" }
        override fun unlike(id: String): Completable = Completable.fromAction { likes += "unlike:$id" }

        override fun getAnnouncementsPaging(runningGroupId: String): LiveData<PagingData<RunningGroupAnnouncement>> =
            throw UnsupportedOperationException()
        override fun getNumberUnviewedAnnouncements(runningGroupId: String, userId: Long): Single<RGAnnouncementUnViewedDTO> =
            Single.error(UnsupportedOperationException())
        override fun setAnnouncementsViewedTime(runningGroupId: String, body: RGAnnouncementViewedTimeDTO): Completable =
            Completable.complete()
        override fun deleteAnnouncement(runningGroupId: String, announcementId: String): Completable =
            if (fail) Completable.error(RuntimeException("HTTP 500")) else Completable.fromAction { deleted += runningGroupId to announcementId }
        override fun createAnnouncement(runningGroupId: String, body: RunningGroupNewAnnouncement): Completable =
            Completable.complete()
    }

    private val server = Server()
    /**
     * A PublishSubject only delivers what is sent after init subscribes, so the tests send events
     * after start.
     */
    private val viewEvents = PublishSubject.create<AnnouncementPostViewEvent>()
    private val emitted = mutableListOf<AnnouncementPostViewModelEvent>()

    /**
     * accessLevel is passed as a raw string ("Member", "Admin", "Manager"). The tests show it sets
     * the posted comment's permission level and the access level carried to the replies screen.
     */
    private fun start(accessLevel: String) {
        val viewModel = AnnouncementPostViewModel(
            "group-1", "River Runners", EventLoggerFactory.getEventLogger(), server, server, server, accessLevel, me
        )
        // Subscribed before init, so nothing emitted while init or the first events are handled is
        // missed.
        viewModel.events.subscribe { emitted += it }
        viewModel.init(viewEvents)
    }

    @Before
    fun setUp() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // Every provider returns a fixed value, so event logging needs no user session or location
        // here.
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
    fun aMembersCommentIsSentAsATopLevelCommentAndShownWithoutAdminRights() {
        start("Member")

        viewEvents.onNext(AnnouncementPostViewEvent.OnCommentSent(announcementUuid, "Great route!"))

        // The null third argument marks a top-level comment; a reply carries its parent's UUID in
        // that place instead.
        assertEquals(
            announcementUuid to PostCommentBody(CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, "Great route!", null),
            server.posted.single()
        )
        // The shown comment combines the server's returned uuid with the reader's own author, me.
        val comment = (emitted.single() as AnnouncementPostViewModelEvent.CommentPosted).comment
        assertEquals(UUID.fromString(newCommentUuid), comment.commentUuid)
        assertEquals(me, comment.author)
        assertEquals(CommentPermissionLevels.NONE, comment.permissions!!.level)
    }

    @Test
    fun anAdminsCommentGetsAdminRightsAndAFailedPostIsReported() {
        start("Admin")
        viewEvents.onNext(AnnouncementPostViewEvent.OnCommentSent(announcementUuid, "Bring lights"))
        assertEquals(
            CommentPermissionLevels.ADMIN,
            (emitted.single() as AnnouncementPostViewModelEvent.CommentPosted).comment.permissions!!.level
        )

        // The failure is switched on after a success on the same view model. The second send is
        // still handled and ends with CommentPostFailure, not a second CommentPosted.
        server.fail = true
        viewEvents.onNext(AnnouncementPostViewEvent.OnCommentSent(announcementUuid, "Bring lights"))
        assertEquals(AnnouncementPostViewModelEvent.CommentPostFailure, emitted.last())
    }

    @Test
    fun likingAndUnlikingReachTheServerAsAnAnnouncementLike() {
        start("Member")

        viewEvents.onNext(AnnouncementPostViewEvent.OnLikeAnnouncementClick(announcementUuid))
        viewEvents.onNext(AnnouncementPostViewEvent.OnUnlikeAnnouncementClick(announcementUuid))

        // The order shows the like was subscribed before the unlike. The like's payload type is
        // LikeType.RUNNING_GROUPS_ANNOUNCEMENTS.
        assertEquals(
            listOf("like:$announcementUuid:${LikeType.RUNNING_GROUPS_ANNOUNCEMENTS}", "unlike:$announcementUuid"),
            server.likes
        )
        assertEquals(
            listOf(AnnouncementPostViewModelEvent.OnLikeSuccess, AnnouncementPostViewModelEvent.OnUnlikeSuccess),
            emitted
        )
    }

    @Test
    fun openingRepliesCarriesTheCommentAndTheReadersAccessLevel() {
        start("Manager")
        // A removed comment with empty text, a null author and ADMIN permissions, used to check
        // how each field is mapped into the screen event.
        val removed = Comment.Base(
            UUID.fromString(newCommentUuid), "", Date(1_700_000_000_000L), CommentStatus.REMOVED,
            CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, null, CommentPermissions(CommentPermissionLevels.ADMIN)
        )

        viewEvents.onNext(AnnouncementPostViewEvent.CommentRepliesClicked(removed, true))

        // Expected mapping: the Date becomes its epoch millis, the null author becomes a null
        // authorId, the ADMIN level becomes the string "ADMIN", and REMOVED becomes isRemoved
        // true. "Manager" becomes RunningGroupsAccessLevel.MANAGER, and openKeyboard repeats the
        // event's true.
        val open = emitted.single() as AnnouncementPostViewModelEvent.OpenCommentScreen
        assertEquals(RunningGroupsAccessLevel.MANAGER, open.accessLevel)
        assertTrue(open.openKeyboard)
        assertEquals(1_700_000_000_000L, open.comment.postedAt)
        assertNull(open.comment.authorId)
        assertEquals("ADMIN", open.comment.permissions)
        assertTrue(open.comment.isRemoved)
    }

    @Test
    fun deletingTheAnnouncementRemovesItFromTheGroupOrReportsTheError() {
        start("Admin")

        viewEvents.onNext(AnnouncementPostViewEvent.DeleteAnnouncement(announcementUuid))
        // The group id is the "group-1" given to the constructor in start; the event carries only
        // the announcement id.
        assertEquals(listOf("group-1" to announcementUuid), server.deleted)
        assertEquals(AnnouncementPostViewModelEvent.OnAnnouncementDeleteSuccess, emitted.last())

        server.fail = true
        viewEvents.onNext(AnnouncementPostViewEvent.DeleteAnnouncement(announcementUuid))
        assertEquals(AnnouncementPostViewModelEvent.OnAnnouncementDeleteError, emitted.last())
    }
}
