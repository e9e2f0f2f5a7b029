package com.ixmevel.callevel.friends.tab

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.feed.CommentsActivity
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The Community tab's feed shows a followed user's activity; its comment button opens the item's
 * comment list (CommentsActivity), empty at first. On the activity's summary (as the feed's row
 * opens it) the user comments and likes it: the comment list then holds the comment with its
 * writer, the server keeps the like, and the feed counts it.
 */
@RunWith(AndroidHostRunner::class)
class FeedCommentsActivityTest {
    private val social = SocialServer()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val tripUuid = "22222222-2222-4222-8222-222222222222"

    @After
    fun tearDown() = social.stop()

    /** The feed's first item, bound as the list binds it, in a new feed screen as the Community tab holds it. */
    private fun firstFeedItem(): Pair<AppCompatActivity, View> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FeedFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.feed_list)
        waitUntil { boundItems(list).any { it.findViewById<View>(R.id.comment_image_button) != null } }
        val item = boundItems(list).first { it.findViewById<View>(R.id.comment_image_button) != null }
        // The item's click listeners are set on the main looper after binding.
        shadowOf(Looper.getMainLooper()).idle()
        return host to item
    }

    private fun shownComments(open: Intent): List<Pair<String, String>> {
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, open).setup().get()
        val list = comments.findViewById<ListView>(R.id.commentsListView)
        fun shown() = (0 until list.adapter.count).map { i ->
            val row = list.adapter.getView(i, null, list)
            row.findViewById<TextView>(R.id.commentSourceUserName).text.toString() to
                row.findViewById<TextView>(R.id.commentText).text.toString()
        }
        waitUntil { shown().isNotEmpty() }
        return shown()
    }

    @Test
    fun theFeedItemIsCommentedAndLikedAndItsCommentsAndCountFollow() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        social.pushTrip(friend, tripUuid, 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.follow(me, friend)
        social.logIn(me)

        val (feed, item) = firstFeedItem()
        item.findViewById<View>(R.id.comment_image_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val open = shadowOf(feed).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, open.component!!.className)
        assertEquals("Fran Friend", open.getStringExtra("feedItemSourceUserDisplayName"))

        // Mia comments and likes on the activity's summary, as the feed's row opens it.
        val summaryIntent = Intent(ApplicationProvider.getApplicationContext(), FriendTripSummaryActivity::class.java)
            .putExtra("tripUUID", tripUuid)
        val summary = Robolectric.buildActivity(FriendTripSummaryActivity::class.java, summaryIntent).setup().get()
        val send = summary.findViewById<View>(R.id.sendCommentButton)
        val like = summary.findViewById<View>(R.id.likeButton)
        waitUntil { summary.findViewById<View>(R.id.addCommentText).isEnabled && like.isEnabled }
        summary.findViewById<EditText>(R.id.addCommentText).setText("Strong finish!")
        send.performClick()
        like.performClick()
        // The summary posts the comment on an io thread, and the comment list reads the server once as it
        // opens: it is opened once the post has landed, as the user would come to it later.
        waitUntil { social.post("getComments", me.token, "feedItemId=$tripUuid").contains("Strong finish!") }

        assertEquals(listOf("Mia Runner" to "Strong finish!"), shownComments(open))
        val served = { social.post("getFeedItems", me.token, "") }
        waitUntil { served().contains("\"likes\":[{\"userId\":${me.id}") }
        assertTrue(served(), served().contains("\"likes\":[{\"userId\":${me.id}"))
        // The like goes to the server and into the stored feed item at once, on two io threads; a new
        // feed shows the stored items (its refresh is rate limited): it is opened once the item holds it.
        waitUntil { TripFeedItemFactory.provider(app).getFeedItemByTripUuid(UUID.fromString(tripUuid)).blockingGet()?.likes?.isNotEmpty() == true }
        val (_, fresh) = firstFeedItem()
        assertEquals(fresh.resources.getQuantityString(R.plurals.feed_numLikes, 1, 1),
            fresh.findViewById<TextView>(R.id.num_likes_text_view).text.toString())
    }
}
