/*
 * Robolectric test of the My First Steps milestones against a StandInServer. setUp makes the IO
 * scheduler run work on the calling thread, starts the server and the trips module, and signs up
 * over HTTP for an access token, which it stores as the auth token. It then points the app at the
 * server and publishes the achievement with every milestone open. Each test saves one run, opens
 * MeHistoryListActivity, drains the main looper and reads the milestone completion times back from
 * AchievementsModule. The tests sit on either side of the threshold: 1200 seconds completes
 * TRACK_ACTIVITY, while 300 seconds does not.
 */
package com.ixmevel.callevel.achievements

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.util.Scanner

/**
 * My First Steps (the Getting Started achievement the server publishes with its milestones): the
 * activity list, on loading the saved trips, marks its "track an activity" milestone for the first
 * trip longer than five minutes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyFirstStepsTrackActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val myFirstSteps = AchievementCollection.GettingStarted().myFirstSteps.uuid

    @Before
    fun setUp() {
        // Trampoline runs Schedulers.io() work synchronously on the calling thread; tearDown
        // undoes this with RxJavaPlugins.reset.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StandInServer.start(0)
        TripsAppStart.start(app)
        ModuleFactory.initializeAchievementsModule(app)
        // signUp calls the server's port directly, so it works before switchServer points the app
        // there.
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        // One entry per milestone type, each with a null completion date and entity, so no
        // milestone starts complete.
        val milestones = MyFirstStepsMilestoneType.entries.map {
            mapOf("type" to it.uuid, "completionDate" to null, "entity" to null)
        }
        server.addAchievement(mapOf(
            "achievementUUID" to myFirstSteps, "title" to "My First Steps", "badgeShape" to "CIRCLE",
            "badgeImageUrl" to "https://img/mfs.png", "completionDate" to null, "milestones" to milestones
        ))
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        // The RxJava hooks and the server target are reset before the server stops, so later test
        // classes do not inherit them.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun signUp(): String {
        // A form-encoded POST to the account creation endpoint; the token comes back in the
        // response body.
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=steps@example.com&password=secret&fullname=Runner".toByteArray()) }
        // The \A delimiter makes the whole body a single token.
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        // Takes the first quoted value after "accessToken"; !! fails setUp if the body has no
        // token.
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    private fun saveRun(seconds: Double) {
        val persister = TripsModule.getTripsPersister()
        val trip = persister.createNewHistoricalTrip(ActivityType.RUN, null, null, null)
        // The run starts one hour ago and covers 3000 m; only the elapsed time differs between
        // tests.
        trip.startDate = System.currentTimeMillis() - 3_600_000
        trip.distance = 3000.0
        trip.setElapsedTimeInSeconds(seconds)
        persister.saveTrip(trip)
    }

    /** The milestones as the app holds them, by type: their completion times. */
    private fun milestones(): Map<MyFirstStepsMilestoneType, Long?> =
        AchievementsModule.getMyFirstSteps(app).blockingGet()!!.milestones
            .associate { MyFirstStepsMilestoneType.getTypeFromKey(it.key) to it.completionDate }

    private fun openActivityList() {
        Robolectric.buildActivity(MeHistoryListActivity::class.java).setup()
        // Lets the list's load of the saved trips, which sets the milestone, finish before the
        // test reads the milestones.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFirstRunLongerThanFiveMinutesCompletesTheTrackActivityMilestone() {
        // The milestone must still be open before any run is saved.
        assertNull(milestones()[MyFirstStepsMilestoneType.TRACK_ACTIVITY])

        saveRun(1200.0)
        openActivityList()

        val reached = milestones()
        assertNotNull(reached[MyFirstStepsMilestoneType.TRACK_ACTIVITY])
        // Only TRACK_ACTIVITY changes; the other milestones stay open.
        assertNull(reached[MyFirstStepsMilestoneType.JOIN_CHALLENGE])
        assertNull(reached[MyFirstStepsMilestoneType.ADD_SHOE])
        assertNull(reached[MyFirstStepsMilestoneType.CREATE_PROFILE])
    }

    @Test
    fun aRunOfExactlyFiveMinutesDoesNotCount() {
        // The achievement holds four milestones before any run is saved.
        assertEquals(4, milestones().size)

        // 300 seconds is exactly five minutes, which is not longer than five minutes, so the
        // milestone stays null.
        saveRun(300.0)
        openActivityList()

        assertNull(milestones()[MyFirstStepsMilestoneType.TRACK_ACTIVITY])
    }
}
