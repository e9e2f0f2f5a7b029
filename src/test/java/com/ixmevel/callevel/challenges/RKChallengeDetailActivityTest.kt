/*
 * Two tests run the app's challenge code in Robolectric against a local StandInServer. Each signs
 * up over HTTP, stores the returned token, points the app's URLs at the server's port, pulls
 * challenges synchronously and opens the detail screen by the challenge's key. setUp brings up the
 * app's modules in a fixed order and hands bindService the binder of one LongRunningIOService
 * instance, so IO tasks started by the screens run inside the test process. The first test follows
 * the join to the server and back through a second pull; the second only checks that Join is
 * offered when the challenge has no optInDeadline.
 */
package com.ixmevel.callevel.challenges

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.Scanner

/**
 * A challenge its organiser published on the stand-in server comes in through the challenges pull,
 * its detail screen offers to join, and the join goes up to the server, once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RKChallengeDetailActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The port is not fixed here; every URL the tests build reads it back from server.port.
        server = StandInServer.start(0)
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here, so crash
        // logs go nowhere.
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : com.ixmevel.callevel.logging.log.CrashLogger {
            // Every CrashLogger method is a no-op, so nothing the app reports through it is
            // recorded.
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // The crash logger handed to the core module is read from LogUtil only after
        // initializeLoggingModule has run above.
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeChallengesModule(app)
        // The app's IO tasks run in its LongRunningIOService, which they start and bind to.
        val service = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        // Robolectric answers bindService calls for this component with the binder of the service
        // built just above, instead of starting another one.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            service.onBind(Intent(app, LongRunningIOService::class.java))
        )
    }

    @After
    fun tearDown() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Creates an account through the server's createAccount form post and returns its access
     * token.
     */
    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=challenger@example.com&password=secret&fullname=Runner".toByteArray()) }
        // The \A delimiter makes the whole response body a single token, so next() reads all of
        // it; an empty body throws instead.
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        // Takes the first quoted value of an accessToken field; if the body has none, the !!
        // throws and the test fails here.
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /**
     * The window runs from one day (86_400_000 ms) before now to 30 days after, so finish minus
     * start equals the 31-day durationInMillis; callers add optInDeadline only where a test needs
     * it.
     */
    private fun challenge(now: Long): Map<String, Any> = mapOf(
        "name" to "December 50K", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
        "durationInMillis" to 31 * 86_400_000L, "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(),
        "localizedData" to mapOf("name" to "December 50K", "challengeDesc" to "Run 50 km in December.",
            "rewards" to "A finisher badge", "smallPrint" to "Runs and walks count.")
    )

    @Test
    fun aPublishedChallengeIsJoinedOnItsDetailScreenAndTheServerCountsTheJoin() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        val now = System.currentTimeMillis()
        // The account's creation time (seconds), as the settings sync stores it after sign-in.
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).sharedPreferences.edit().putLong("creationTime", now / 1000 - 86_400).commit()
        // The opt-in deadline is the same instant as the finish, 30 days ahead.
        server.addChallenge("ch-1", challenge(now) + mapOf("optInDeadline" to now + 30 * 86_400_000L))

        // Runs the pull on the test thread rather than through the service, so it has finished
        // before the detail screen opens with nothing but the challenge's key.
        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))

        val intent = Intent(app, RKChallengeDetailActivity::class.java).putExtra("rk_challenge_key", "ch-1")
        val activity = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, intent).setup().get()
        val join = activity.findViewById<Button>(R.id.joinButton)
        // The expected label is the string resource upper-cased in the default locale, matching
        // how the button's text reads.
        assertEquals(activity.getString(R.string.challenge_joinChallenge).uppercase(Locale.getDefault()), join.text.toString())
        assertTrue(join.isEnabled)

        join.performClick()
        // Idling the main looper runs the work the click posted; the label and enabled state
        // change then, while the server's count is awaited separately below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.challenge_challengeAccepted).uppercase(Locale.getDefault()), join.text.toString())
        assertFalse(join.isEnabled)

        // One 60 s budget covers both this wait and the later wait for synced events.
        val deadline = System.currentTimeMillis() + 60_000
        while (server.challengeUserCount("ch-1") == 0 && System.currentTimeMillis() < deadline) {
            // Each round idles the main looper so main-thread callbacks of the push can run, then
            // sleeps 50 ms.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Asserting after the loop makes a wait that ran out of time fail with the count it last
        // saw.
        assertEquals(1, server.challengeUserCount("ch-1"))

        // Once pushed, the join is a synced event (no later push sends it again), and the pull keeps it once.
        val events = ChallengesFactory.challengeEventsPersister(app)
        // Polls until the persister lists no unsynced challenge events, or the shared deadline
        // passes.
        while (events.getUnSyncedChallengeEvents().isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(0, events.getUnSyncedChallengeEvents().size)
        // A second pull after the push; counting JOIN events afterwards shows the pulled copy did
        // not add a second join to the stored one.
        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))
        val challenge = com.ixmevel.callevel.database.managers.ChallengesManager.getInstance(app).getChallengeForId("ch-1")
        assertEquals(1, challenge.events.count { it.eventType == RKBaseChallengeEvent.RKChallengeEventType.JOIN })
    }

    @Test
    fun aChallengeWithoutOptInDeadlineCanBeJoinedUntilItsFinish() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        val now = System.currentTimeMillis()
        // creationTime is in seconds, one day before now: for now = 200_000_000 ms it is 200_000 −
        // 86_400 = 113_600.
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).sharedPreferences.edit().putLong("creationTime", now / 1000 - 86_400).commit()
        // The same challenge with no optInDeadline key at all.
        server.addChallenge("ch-1", challenge(now))

        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))

        val intent = Intent(app, RKChallengeDetailActivity::class.java).putExtra("rk_challenge_key", "ch-1")
        val activity = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, intent).setup().get()
        val join = activity.findViewById<Button>(R.id.joinButton)
        assertEquals(activity.getString(R.string.challenge_joinChallenge).uppercase(Locale.getDefault()), join.text.toString())
        // Only the button's label and enabled state are checked; this test stops before any click.
        assertTrue(join.isEnabled)
    }
}
