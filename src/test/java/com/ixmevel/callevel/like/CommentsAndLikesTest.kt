/*
 * Drives the interactions comment and like repositories against a local server, with
 * SettingsScreenTestSupport handling sign-in, raw calls and shutdown. Each test signs a user in
 * and acts through the repositories from InteractionsModule. It then checks the result by loading
 * a first page through CommentPagingSource, or by asking the server directly for the likes it
 * holds. The announcement UUID is drawn fresh for each test instance.
 */
package com.ixmevel.callevel.like

import android.app.Application
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.api.retrofit.WebServiceConfig
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentType
import com.ixmevel.callevel.comment.network.PostCommentBody
import com.ixmevel.callevel.interactions.InteractionsModule
import com.ixmevel.callevel.interactions.api.InteractionsApi
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.network.paging.CommentPagingSource
import com.ixmevel.callevel.interactions.comment.network.paging.CommentRepliesPagingSource
import com.ixmevel.callevel.like.domain.model.LikeType
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import com.ixmevel.callevel.api.retrofit.WebServiceRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import java.util.UUID

/**
 * Comments and likes on an object (a running group announcement) through the interactions API, as
 * the announcement screens reach them (InteractionsModule): posted comments are read back newest
 * first with their writer and the writer's right to remove them, a reply among the comment's replies
 * (and removed with it), a like reaches the server and
 * taking it back removes it, and a comment of another user cannot be deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentsAndLikesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    /**
     * Owns shutdown as well: tearDown stops through it instead of calling server.stop.
     */
    private lateinit var support: SettingsScreenTestSupport
    private val announcement = UUID.randomUUID().toString()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        support = SettingsScreenTestSupport(app, server)
        ModuleFactory.initializeInteractionsModule(app)
    }

    @After
    fun tearDown() {
        support.stop()
    }

    /**
     * Builds a new InteractionsApi client and asks for a first page of up to 20 comments, passing
     * PERMISSIONS so each comment carries its permissions. It blocks on the load. The cast throws
     * if the load returns anything but a page.
     */
    private fun page(): List<Comment> {
        val api = WebServiceRequest(app, InteractionsApi::class.java).buildRequest(WebServiceConfig())
        val result = CommentPagingSource(announcement, arrayOf("PERMISSIONS"), api)
            .loadSingle(PagingSource.LoadParams.Refresh(null, 20, false)).blockingGet()
        return (result as PagingSource.LoadResult.Page).data
    }

    @Test
    fun aCommentAndItsReplyAreReadBackWithTheirWriter() {
        support.signIn("writer@example.com")
        val comments = InteractionsModule.getCommentRepository(app)

        // postComment returns the new comment's UUID as a string. The reply below passes first as
        // its parent, so it is left off the top-level page.
        val first = comments.postComment(announcement, PostCommentBody(CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, "See you Sunday", null)).blockingGet()
        comments.postComment(announcement, PostCommentBody(CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, "Me too", UUID.fromString(first))).blockingGet()
        val second = comments.postComment(announcement, PostCommentBody(CommentType.RUNNING_GROUPS_ANNOUNCEMENTS, "Bring water", null)).blockingGet()

        val shown = page()
        // Newest first: second, then first, with the reply absent from the top level.
        assertEquals(listOf(second, first), shown.map { it.commentUuid.toString() })
        assertEquals(listOf("Bring water", "See you Sunday"), shown.map { it.commentText })
        // The author name comes from the account that support.signIn set up, and the writer gets
        // ADMIN on their own comment.
        assertEquals("Mia", shown[1].author!!.name)
        assertEquals(CommentPermissionLevels.ADMIN, shown[1].permissions!!.level)
        val api = WebServiceRequest(app, InteractionsApi::class.java).buildRequest(WebServiceConfig())
        // Replies load through their own paging source keyed by the parent's UUID.
        val replies = (CommentRepliesPagingSource(announcement, first, arrayOf("PERMISSIONS"), api)
            .loadSingle(PagingSource.LoadParams.Refresh(null, 20, false)).blockingGet() as PagingSource.LoadResult.Page).data
        assertEquals(listOf("Me too"), replies.map { it.commentText })

        // Deletes the parent and awaits completion before the page is read again.
        comments.deleteComment(announcement, first).blockingAwait()
        assertEquals(listOf(second), page().map { it.commentUuid.toString() })
    }

    @Test
    fun aLikeReachesTheServerAndTakingItBackRemovesIt() {
        support.signIn("liker@example.com")
        val likes = InteractionsModule.getLikeRepository(app)

        // interactionLikes reads the likes the server holds for this announcement, bypassing the
        // app.
        likes.like(announcement, LikePayload(LikeType.RUNNING_GROUPS_ANNOUNCEMENTS)).blockingAwait()
        assertEquals(1, server.interactionLikes(announcement).size)

        // unlike takes only the object id, with no like type.
        likes.unlike(announcement).blockingAwait()
        assertTrue(server.interactionLikes(announcement).isEmpty())
    }

    @Test
    fun anotherUsersCommentCannotBeDeleted() {
        // The other user is created over raw HTTP and never signed in on the app.
        val other = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"")
            .find(support.call("createAccount", "email=other@example.com&password=secret&fullname=Noor"))!!.groupValues[1]
        // Posts the comment as the other user straight to the interactions endpoint with a JSON
        // body, because the repository would post as whoever is signed in.
        val connection = URL("http://127.0.0.1:${server.port}/service/interactions/comments/$announcement?deviceID=test&deviceApp=app&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $other")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("{\"type\":\"RUNNING_GROUPS_ANNOUNCEMENTS\",\"commentText\":\"Hi\"}".toByteArray()) }
        // The new comment's UUID is pulled out of the response body by regex.
        val theirs = Regex("\"commentUuid\"\\s*:\\s*\"([^\"]+)\"").find(Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next())!!.groupValues[1]
        // Signs in only after the other user's comment exists, so the app acts solely as the
        // reader.
        support.signIn("reader@example.com")

        val shown = page().single()
        assertEquals("Noor", shown.author!!.name)
        // NONE: the reader holds no rights over this comment.
        assertEquals(CommentPermissionLevels.NONE, shown.permissions!!.level)
        // Completable.blockingGet returns the error instead of throwing it, so a non-null value
        // means the delete failed.
        val error = InteractionsModule.getCommentRepository(app).deleteComment(announcement, theirs).blockingGet()
        assertTrue(error != null)
        // The comment is still on the page after the refused delete.
        assertEquals(1, page().size)
    }
}
