/*
 * Runs under a plain Application, with RxJava's io scheduler replaced by trampoline so that io
 * work runs at once on the subscribing thread. The user is signed in directly through signInApp,
 * and the friend's trip summary is opened. Three spaces are typed and sent, and then the server's
 * comments for that trip and the text box are checked.
 */
package com.ixmevel.callevel.friends.tab

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A comment of blanks on a followed user's activity is refused: nothing goes to the server and the
 * text stays in the box.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedEmptyCommentTest {
    private lateinit var social: SocialServer
    private val tripUuid = "11111111-1111-4111-8111-111111111111"

    @Before
    fun setUp() {
        social = SocialServer()
        // With trampoline, any send would have reached the server before performClick returns, so
        // an empty server list afterwards shows that nothing was sent.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Restores the default scheduler handlers so they do not carry into other tests.
        RxJavaPlugins.reset()
        social.stop()
    }

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aBlankCommentIsNotSent() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        social.pushTrip(friend, tripUuid, 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.follow(me, friend)
        // signInApp writes the token, id, email and name into the app's settings and starts the
        // app's modules itself, with no log-in screen involved.
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        // As the feed opens a followed user's activity.
        val open = Intent(ApplicationProvider.getApplicationContext(), FriendTripSummaryActivity::class.java)
            .putExtra("tripUUID", tripUuid)
        // The UUID must be the one the friend pushed, so the summary loads that trip.
        val summary = Robolectric.buildActivity(FriendTripSummaryActivity::class.java, open).setup().get()
        idle()
        val box = summary.findViewById<EditText>(R.id.addCommentText)
        box.setText("   ")
        summary.findViewById<View>(R.id.sendCommentButton).performClick()
        idle()

        // The raw reply is the failure message, and the check looks for an empty comments array.
        val stored = social.post("getComments", me.token, "feedItemId=$tripUuid")
        assertTrue(stored, stored.contains("\"comments\":[]"))
        // The box must still hold exactly three spaces.
        assertEquals("   ", box.text.toString())
    }
}
