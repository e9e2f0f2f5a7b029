package com.ixmevel.callevel.challenges

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.ManualBaseActivityFragment
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.io.sync.ChallengePushEvents
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A 10 km distance challenge the user joined from the challenges list: a 4 km run logged by hand
 * afterwards goes through the post-trip work and syncs up, the list's refresh pulls the progress the
 * server worked out from it, and the challenge's detail screen shows 40 %.
 */
@RunWith(AndroidHostRunner::class)
class ChallengeProgressFromTripTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    /** Waits for the app's own broadcast that the IO task finished, while [action] runs. */
    private fun awaitCompletion(task: Class<out BaseLongRunningIOTask<*>>, action: () -> Unit) {
        var done = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { done = true }
        }, IntentFilter(BaseLongRunningIOTask.getCompletedAction(task)))
        action()
        waitUntil { done }
        assertEquals(true, done)
    }

    @Test
    fun aRunSavedAfterJoiningCountsTowardsTheDistanceChallenge() {
        val runner = social.createAccount("runner@example.com", "Runner")
        social.setSettings(runner, "{\"units\":\"km\"}")
        social.logIn(runner)
        val now = System.currentTimeMillis()
        social.server.addChallenge("ch-10k", mapOf(
            "name" to "10K in December", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
            "durationInMillis" to 31 * 86_400_000L, "challengeTeams" to emptyList<Any>(),
            "triggers" to listOf(mapOf("triggerId" to "t-10k", "triggerType" to 4, "cumulativeDistance" to 10_000.0,
                "gpsAllowed" to true, "manualAllowed" to true, "stopwatchAllowed" to true, "isRequired" to true)),
            "localizedData" to mapOf("name" to "10K in December", "challengeDesc" to "Run 10 km in December.")))

        val challenges = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        val list = challenges.findViewById<RecyclerView>(R.id.recyclerView)
        fun row() = boundItems(list).firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "10K in December" }
        waitUntil { row() != null }
        row()!!.performClick()
        val detail = shadowOf(challenges).nextStartedActivity
        val joinScreen = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, detail).setup()
        // Once the join has gone up, the detail screen pulls the challenges (3 s later): the run is logged after
        // that pull, so that no pull begun before the run reached the server still runs when the list's refresh
        // asks for one (the IO service drops a second pull while one runs).
        awaitCompletion(ChallengesPullSync::class.java) {
            awaitCompletion(ChallengePushEvents::class.java) { joinScreen.get().findViewById<Button>(R.id.joinButton).performClick() }
        }
        waitUntil { social.server.challengeUserCount("ch-10k") == 1 }
        joinScreen.pause().stop().destroy()

        // A 4 km run logged by hand; its result goes on to the post-trip screens, as the caller hands it on.
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.requireView().findViewById<EditText>(R.id.distance_editText).setText("4")
        entry.requireView().findViewById<EditText>(R.id.duration_editText).setText("25:00")
        entry.requireView().findViewById<View>(R.id.manual_input_save).performClick()
        waitUntil { manual.isFinishing }
        awaitCompletion(ActivityPushSync::class.java) {
            Robolectric.buildActivity(LiveTripLanderActivity::class.java, Intent(app, LiveTripLanderActivity::class.java)
                .putExtra("handle_manual_completion", true).putExtras(shadowOf(manual).resultIntent)).setup()
        }

        // The list pulled down to refresh.
        val listScreen = challenges.supportFragmentManager.fragments.filterIsInstance<SwipeRefreshLayout.OnRefreshListener>().single()
        awaitCompletion(ChallengesPullSync::class.java) { listScreen.onRefresh() }

        val screen = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, detail).setup().get()
        assertEquals(40, screen.findViewById<ProgressBar>(R.id.currentChallengeProgressBar).progress)
        assertEquals("40%", screen.findViewById<View>(R.id.progressCell).findViewById<TextView>(R.id.labelTitleEnd).text.toString())
    }
}
