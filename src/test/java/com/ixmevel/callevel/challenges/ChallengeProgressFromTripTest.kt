package com.ixmevel.callevel.challenges

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A 10 km distance challenge the user joined: a 4 km run saved afterwards goes through the post-trip
 * work, syncs up, and the next challenges pull (the Challenges tab's) brings the progress the server
 * worked out from it; the challenge's detail screen shows 40 %.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeProgressFromTripTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aRunSavedAfterJoiningCountsTowardsTheDistanceChallenge() {
        social.signInApp(app, social.createAccount("runner@example.com", "Runner"))
        // The modules the post-trip work reads (training sessions, guided workouts, goals).
        ModuleFactory.initializeTrainingModule(app)
        ModuleFactory.initializeGuidedWorkoutsModule(app)
        ModuleFactory.initializeGoalsModule(app)
        // The app's IO tasks run in its LongRunningIOService, which they start and bind to.
        val service = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java), service.onBind(Intent(app, LongRunningIOService::class.java)))
        val now = System.currentTimeMillis()
        RKPreferenceManager.getInstance(app).sharedPreferences.edit().putLong("creationTime", now / 1000 - 86_400).commit()
        social.server.addChallenge("ch-10k", mapOf(
            "name" to "10K in December", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
            "durationInMillis" to 31 * 86_400_000L, "challengeTeams" to emptyList<Any>(),
            "triggers" to listOf(mapOf("triggerId" to "t-10k", "triggerType" to 4, "cumulativeDistance" to 10_000.0,
                "gpsAllowed" to true, "manualAllowed" to true, "stopwatchAllowed" to true, "isRequired" to true)),
            "localizedData" to mapOf("name" to "10K in December", "challengeDesc" to "Run 10 km in December.")))
        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))
        val detail = Intent(app, RKChallengeDetailActivity::class.java).putExtra("rk_challenge_key", "ch-10k")
        val joinScreen = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, detail).setup()
        joinScreen.get().findViewById<Button>(R.id.joinButton).performClick()
        waitUntil { social.server.challengeUserCount("ch-10k") == 1 }
        joinScreen.pause().stop().destroy()

        val database = DatabaseManager.openDatabase(app)
        val run = database.createNewHistoricalTrip(ActivityType.RUN, null, null).apply {
            distance = 4000.0
            startDate = now - 3_600_000
            setElapsedTimeInSeconds(1500.0)
            database.saveTrip(this)
        }
        var pushed = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { pushed = true }
        }, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync::class.java)))
        val landing = Intent(app, LiveTripLanderActivity::class.java).putExtra("handle_manual_completion", true).putExtra("completedTripObject", run)
        Robolectric.buildActivity(LiveTripLanderActivity::class.java, landing).setup()
        waitUntil { pushed }
        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))

        val screen = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, detail).setup().get()
        assertEquals(40, screen.findViewById<ProgressBar>(R.id.currentChallengeProgressBar).progress)
        assertEquals("40%", screen.findViewById<View>(R.id.progressCell).findViewById<TextView>(R.id.labelTitleEnd).text.toString())
    }
}
