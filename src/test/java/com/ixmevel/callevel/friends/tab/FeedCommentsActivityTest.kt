package com.ixmevel.callevel.friends.tab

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
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A feed item's comment button opens its comment list (CommentsActivity): the list holds the
 * comments that the stand-in server keeps for the item's activity, none before a comment is
 * posted, and, once one is posted from the activity's summary, that comment with its writer.
 */
@RunWith(AndroidHostRunner::class)
class FeedCommentsActivityTest {
    private lateinit var social: SocialServer
    private val tripUuid = "22222222-2222-4222-8222-222222222222"

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() {
        social.stop()
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    /** The intent that the feed's first item's comment button starts. */
    private fun commentButtonIntent(): Intent {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FeedFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.feed_list)
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        idle()
        holder.itemView.findViewById<View>(R.id.comment_image_button).performClick()
        idle()
        return shadowOf(host).nextStartedActivity
    }

    private fun shownComments(open: Intent): List<Pair<String, String>> {
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, open).setup().get()
        idle()
        val list = comments.findViewById<ListView>(R.id.commentsListView)
        return (0 until list.adapter.count).map { i ->
            val row = list.adapter.getView(i, null, list)
            row.findViewById<TextView>(R.id.commentSourceUserName).text.toString() to
                row.findViewById<TextView>(R.id.commentText).text.toString()
        }
    }

    @Test
    fun theCommentListShowsTheCommentPostedOnTheItem() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        social.pushTrip(friend, tripUuid, 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.follow(me, friend)
        social.logIn(me)

        val open = commentButtonIntent()
        assertEquals(CommentsActivity::class.java.name, open.component!!.className)
        assertEquals("Fran Friend", open.getStringExtra("feedItemSourceUserDisplayName"))
        assertEquals(emptyList<Pair<String, String>>(), shownComments(open))

        // Mia comments from the activity's summary, as the feed's row opens it.
        val summaryIntent = Intent(ApplicationProvider.getApplicationContext(), FriendTripSummaryActivity::class.java)
            .putExtra("tripUUID", tripUuid)
        val summary = Robolectric.buildActivity(FriendTripSummaryActivity::class.java, summaryIntent).setup().get()
        idle()
        summary.findViewById<EditText>(R.id.addCommentText).setText("Strong finish!")
        summary.findViewById<View>(R.id.sendCommentButton).performClick()
        idle()

        assertEquals(listOf("Mia Runner" to "Strong finish!"), shownComments(open))
    }
}
