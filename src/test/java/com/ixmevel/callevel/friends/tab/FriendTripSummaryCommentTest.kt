/*
 * Drives a comment on a followed user's trip from start to finish against a local SocialServer.
 * The friend's account pushes one trip, and the signed-in user opens its summary by UUID, types a
 * comment and sends it. The test then asks the server for the trip's comments and reopens the
 * summary to read them from the screen. setUp makes RxJava's io work run inline and tearDown
 * undoes that. idle and texts let main-looper work finish and collect the strings the summary
 * shows.
 */
package com.ixmevel.callevel.friends.tab

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLEncoder

/**
 * A followed user's trip opened in its summary screen (as the feed opens it, by tripUUID): the
 * server's activitySummary is read through the web client's ActivitySummaryDeserializer, a comment
 * written there goes to the stand-in server, and the summary opened again lists it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendTripSummaryCommentTest {
    private lateinit var social: SocialServer
    private val tripUuid = "22222222-2222-4222-8222-222222222222"

    @Before
    fun setUp() {
        // Prints Robolectric's log output to the console, so the app's logs appear next to a
        // failing assertion.
        org.robolectric.shadows.ShadowLog.stream = System.out
        social = SocialServer()
        // Work subscribed on the io scheduler runs on the calling thread, so a load or a send
        // finishes before the next idle pass starts.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Restores the default schedulers so other test classes in the same JVM do not inherit the
        // trampoline.
        RxJavaPlugins.reset()
        social.stop()
    }

    /**
     * One idle runs only the tasks already queued. A task that posts another task needs a further
     * pass, so five passes settle chains up to five posts deep.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Walks the views depth first in child order. A TextView, EditText included, yields its text,
     * a ViewGroup yields its children's texts, and any other view yields nothing. For example, a
     * TextView "A" beside a group holding "B" gives ["A", "B"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCommentOnAFriendsTripReachesTheServerAndShows() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        // The trip as the app pushes it (HistoricalTripSerializer's names).
        val trip = "[{\"tripUuid\":\"$tripUuid\",\"startTimeMs\":1700000000000,\"activityType\":\"Running\"," +
            "\"isManual\":false,\"share\":\"1\",\"shareMap\":\"2\",\"notes\":\"River loop\"," +
            "\"activityStats\":{\"distance\":\"5000.0\",\"elapsedTimeMs\":1800000}}]"
        // The request body is form-encoded, so the JSON array is URL-encoded into one field.
        // Sending it with the friend's token files the trip under the friend's account.
        social.post("pushActivitiesList", friend.token, "addedOrModifiedActivities=${URLEncoder.encode(trip, "UTF-8")}")
        social.follow(me, friend)
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        val open = Intent(ApplicationProvider.getApplicationContext(), FriendTripSummaryActivity::class.java)
            .putExtra("tripUUID", tripUuid)
        // setup() takes the activity through create, start and resume. The idle that follows lets
        // the summary finish loading.
        val summary = Robolectric.buildActivity(FriendTripSummaryActivity::class.java, open).setup().get()
        idle()
        summary.findViewById<EditText>(R.id.addCommentText).setText("Nice pace, Fran!")
        summary.findViewById<View>(R.id.sendCommentButton).performClick()
        idle()

        // Reads the comments straight from the server, using the trip's UUID as the feed item id.
        val stored = social.post("getComments", me.token, "feedItemId=$tripUuid")
        assertTrue(stored, stored.contains("Nice pace, Fran!"))
        // Checks that the comment is filed under the signed-in user's id and not the friend's.
        // Each assertion message is the raw response, so a failure prints it.
        assertTrue(stored, stored.contains("\"userId\":${me.id}"))

        // Opened again, the summary lists the comment as the server has it.
        val again = Robolectric.buildActivity(FriendTripSummaryActivity::class.java, open).setup().get()
        idle()
        // Only text inside the summary cell layout is collected, so the match must come from the
        // listed comments and not from the input box.
        val shown = texts(again.findViewById<ViewGroup>(R.id.friend_activity_summary_cell_layout))
        assertTrue(shown.toString(), shown.contains("Nice pace, Fran!"))
        // The commenter's display name must appear next to the comment.
        assertTrue(shown.toString(), shown.contains("Mia Runner"))
    }
}
