/*
 * Seeds two trips for a followed account on a SocialServer and signs in the other account. The
 * test then goes from the friend's profile to the trip list and on to one trip's summary, checking
 * each started intent. A LongRunningIOService is built and its binder registered with Robolectric,
 * so the screens' bind calls reach this instance.
 */
package com.ixmevel.callevel.profile.friend

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.activityHistory.TripHistoryListItem
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.ui.ActionCell
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A friend's trip list: the friend's profile loads their trips from the stand-in server, its
 * activities cell opens the friend's history list, and the list shows those trips, newest first;
 * a tap on one opens its summary.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class FriendHistoryListActivityTest {
    /**
     * Created per test and stopped in tearDown.
     */
    private lateinit var social: SocialServer

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() {
        // Restores Rx's default hooks before the server is stopped.
        RxJavaPlugins.reset()
        social.stop()
    }

    @Test
    fun theActivitiesCellOpensTheListOfTheFriendsTripsFromTheServer() {
        val app = ApplicationProvider.getApplicationContext<TripsTestApplication>()
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        social.pushTrip(fran, "11111111-1111-4111-8111-111111111111", 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        // This trip carries the larger long value, and the order checked below puts it first,
        // matching newest-first.
        social.pushTrip(fran, "33333333-3333-4333-8333-333333333333", 1_700_200_000_000L, "Running", 7000.0, 2400, "Hill reps")
        social.follow(me, fran)
        social.signInApp(app, me)
        // The list's syncs run in the app's LongRunningIOService, which its tasks bind to.
        val service = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        // Without this registration, Robolectric's bindService has no binder to deliver for
        // LongRunningIOService.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            service.onBind(Intent(app, LongRunningIOService::class.java))
        )

        // openFriendProfile hands back the page once the predicate sees the activities cell.
        val page = openFriendProfile(fran.id) { it.findViewById<View>(R.id.activities_display_cell) != null }
        // The title is the trip count and may be null before loading, hence the safe call; "2"
        // means both pushed trips arrived.
        waitUntil { page.findViewById<ActionCell>(R.id.activities_display_cell).title?.toString() == "2" }
        assertEquals("2", page.findViewById<ActionCell>(R.id.activities_display_cell).title.toString())

        (page.findViewById<View>(R.id.activities_display_cell).parent as View).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(FriendHistoryListActivity::class.java.name, opened.component!!.className)

        val list = Robolectric.buildActivity(FriendHistoryListActivity::class.java, opened).setup().get()
        val listView = list.findViewById<ListView>(android.R.id.list)
        // A null adapter counts as empty. Non-trip rows are filtered out, so only
        // TripHistoryListItem entries count.
        fun trips() = (0 until (listView.adapter?.count ?: 0)).map { listView.adapter.getItem(it) }
            .filterIsInstance<TripHistoryListItem>()
        waitUntil { trips().size == 2 }

        // The trip pushed second comes first.
        assertEquals(
            listOf("33333333-3333-4333-8333-333333333333", "11111111-1111-4111-8111-111111111111"),
            trips().map { it.tripUuid.toString() })

        // A tap on a trip opens the friend's trip summary of that trip.
        val hillReps = (0 until listView.adapter.count).first {
            (listView.adapter.getItem(it) as? TripHistoryListItem)?.tripUuid?.toString() == "33333333-3333-4333-8333-333333333333"
        }
        listView.performItemClick(null, hillReps, 0)
        val summary = shadowOf(list).nextStartedActivity
        assertEquals(FriendTripSummaryActivity::class.java.name, summary.component!!.className)
        // The summary intent carries the tapped trip's uuid as a string under "tripUUID".
        assertEquals("33333333-3333-4333-8333-333333333333", summary.getStringExtra("tripUUID"))
    }
}
