/*
 * Exercises the guided workouts overview, intervals and one-off workout screens against content
 * synced from a StandInServer. setUp starts the server and the app modules, signs up over raw
 * HTTP, stores the returned token, points URL building at the server and publishes category
 * "cat-1". Each test publishes its own coach and a plan built with the map builders, then runs
 * syncContent, which blocks until the sync job completes. After that it builds a screen and polls
 * with idleUntil until data shows. Tests then assert on views, on rows laid out by rowAt and read
 * by texts, or on the next activity the screen starts.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AppModulesForTests
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledPlanActivity
import com.ixmevel.callevel.guidedworkouts.workoutIntervals.GuidedWorkoutsIntervalsActivity
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.trips.LiveTripActivity
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.schedulers.Schedulers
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
import java.util.Scanner

/**
 * The plan overview of guided workouts, on a plan that the content side published on the stand-in
 * server: a multi-workout plan's overview shows the plan, and joining it opens the enrolled plan; a
 * single-workout plan's start button opens the live trip with that workout; a workout's intervals
 * screen lists its interval sets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsPlanOverviewTest {
    /**
     * A new server is started in setUp and stopped in tearDown for each test.
     */
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Port 0 is passed, and the port actually bound is read back from server.port by signUp
        // and the URL switch.
        server = StandInServer.start(0)
        // What the app's start sets up for its screens.
        AppModulesForTests.startLogging(app)
        AppModulesForTests.startWorkManager(app)
        RKLocationManager.initializeInstance(app)
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        // The token from signUp is written immediately under "PrefRkAuthToken", before any test
        // starts a sync.
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        // From here on the app's requests go to the local server's port.
        RKURLCreator.switchServer(server.port)
        // The category uuid "cat-1" is the one that plan() sets on every plan.
        server.addGuidedWorkoutsContent("categories", mapOf(
            "uuid" to "cat-1", "name" to "Beginner", "locales" to listOf("en"), "position" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0
        ))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Signs a user up on the stand-in server, as the app's sign-up does; returns the access token. */
    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // doOutput is needed before writing a request body. The body below is a form-encoded
        // email, password and full name.
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=gwo@example.com&password=secret&fullname=Runner".toByteArray()) }
        // A Scanner with the "\\A" delimiter reads the whole response body as one token.
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        // Takes the first "accessToken" string value; for example, {"accessToken" : "abc"} gives
        // "abc". The !! throws if the body has no such value.
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /**
     * The app keeps its guided workouts database for the whole process and stores a coach only
     * once, so each test publishes its own coach.
     */
    private fun publishCoach(coach: String) {
        // Only the uuid and internalName come from the argument; every coach has the display name
        // "Coach Kim".
        server.addGuidedWorkoutsContent("coaches", mapOf(
            "uuid" to coach, "name" to "Coach Kim", "internalName" to coach, "description" to "",
            "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0
        ))
    }

    /**
     * Each workout is a 1200-second RUN with no audio and no interval sets.
     */
    private fun workout(uuid: String, name: String, position: Int, phase: String, coach: String) = mapOf(
        "uuid" to uuid, "phase" to phase, "coach" to coach, "name" to name, "description" to "",
        "length" to 1200, "lengthUnit" to "seconds", "requiresGo" to false, "activityType" to "RUN",
        "position" to position, "audioUrl" to null, "audioCues" to emptyList<Any>(), "intervalSets" to emptyList<Any>()
    )

    /**
     * Multi plans here get phases and a null oneOffWorkout. Single plans get no phases and a
     * one-off workout map instead.
     */
    private fun plan(uuid: String, internalName: String, name: String, planType: String,
                     phases: List<Any>, oneOffWorkout: Map<String, Any?>?) = mapOf(
        "uuid" to uuid, "internalName" to internalName, "name" to name, "category" to "cat-1",
        "description" to "About $name", "details" to "", "outcome" to null, "tagline" to "", "heroImageUrl" to "",
        "position" to 0, "planArtUrl" to "", "difficulty" to "beginner", "workflowStep" to 2,
        "planType" to planType, "phases" to phases, "oneOffWorkout" to oneOffWorkout,
        "featured" to false, "featuredPosition" to 0, "updatedAt" to 1.0, "createdAt" to 1.0
    )

    private fun syncContent() {
        // The sync runs on an io thread, and blockingAwait waits for it, so content is stored
        // before a screen opens and a sync error is thrown here.
        GuidedWorkoutsSyncFactory.getSyncJob(app, "gw_content_sync_on_demand").completeSync().subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun aMultiWorkoutPlansOverviewShowsThePlanAndJoiningItOpensTheEnrolledPlan() {
        publishCoach("coach-multi")
        // A multi plan with one phase holding two workouts, both coached by the coach published
        // just above.
        server.addGuidedWorkoutsContent("plans", plan("plan-5k", "first-5k", "First 5K", "multi",
            listOf(mapOf("uuid" to "phase-1", "plan" to "plan-5k", "name" to "Week 1", "position" to 0,
                "workouts" to listOf(workout("w-1", "Easy start", 0, "phase-1", "coach-multi"), workout("w-2", "Steady run", 1, "phase-1", "coach-multi")))), null))
        syncContent()

        // The uuid and internal name in the intent match the plan published above.
        val controller = Robolectric.buildActivity(GuidedWorkoutsMultiWorkoutActivity::class.java,
            GuidedWorkoutsMultiWorkoutActivity.newIntent(app, "plan-5k", "first-5k")).setup()
        val activity = controller.get()
        val title = activity.findViewById<TextView>(R.id.plan_title)
        // The overview loads off the main thread, so the test waits until the title is filled.
        idleUntil { title.text.isNotEmpty() }
        assertEquals("First 5K", title.text.toString())
        assertEquals("About First 5K", activity.findViewById<TextView>(R.id.plan_description).text.toString())

        // This button joins the plan.
        activity.findViewById<android.view.View>(R.id.plan_button).performClick()
        var started: Intent? = null
        // nextStartedActivity takes the recorded intent off the queue, so the test polls until one
        // has been recorded.
        idleUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(GuidedWorkoutsEnrolledPlanActivity::class.java.name, started!!.component!!.className)
        assertEquals("plan-5k", started!!.getStringExtra("gw_enrolled_plan_uuid"))
        // After joining, the overview itself finishes.
        assertTrue(activity.isFinishing)
    }

    /**
     * targetValue is given in seconds; for example, 60.0 for the "Fast" interval.
     */
    private fun interval(uuid: String, name: String, position: Int, type: String, seconds: Double) = mapOf(
        "uuid" to uuid, "name" to name, "position" to position, "description" to null, "type" to type,
        "targetValue" to seconds, "targetValueUnit" to "seconds", "targetDisplayUnit" to "minutes",
        "levelOfEffortType" to "effort", "levelOfEffortDescription" to "Easy", "levelOfEffortLowRange" to null,
        "levelOfEffortHighRange" to null, "levelOfEffortMax" to null, "levelOfEffortDisplayUnit" to null,
        "audioCues" to null
    )

    @Test
    fun theWorkoutsIntervalsScreenListsItsIntervalSetsInOrder() {
        publishCoach("coach-intervals")
        // The sets are listed main set first but given positions 1 and 0, so the screen's order
        // must come from position, not from list order.
        val sets = listOf(
            mapOf("uuid" to "set-main", "name" to "Main set", "description" to null, "repetitions" to 4, "position" to 1,
                "intervals" to listOf(interval("i-fast", "Fast", 0, "activity", 60.0), interval("i-easy", "Easy", 1, "recover", 90.0))),
            mapOf("uuid" to "set-warm", "name" to "Warm up", "description" to null, "repetitions" to 1, "position" to 0,
                "intervals" to listOf(interval("i-warm", "Warm up", 0, "warmup", 300.0)))
        )
        // A single plan with no phases; its one-off workout "w-int" carries the interval sets.
        server.addGuidedWorkoutsContent("plans", plan("plan-int", "intervals-run", "Intervals", "single", emptyList(),
            mapOf("uuid" to "w-int", "plan" to "plan-int", "coach" to "coach-intervals", "length" to 1800,
                "lengthUnit" to "seconds", "audioUrl" to null, "audioCues" to emptyList<Any>(), "requiresGo" to false,
                "activityType" to "RUN", "intervalSets" to sets)))
        syncContent()

        val activity = Robolectric.buildActivity(GuidedWorkoutsIntervalsActivity::class.java,
            GuidedWorkoutsIntervalsActivity.newIntent(app, "plan-int", "w-int")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals(android.view.View.VISIBLE, list.visibility)
        // There are two rows, one per set, even though the sets hold three intervals between them.
        assertEquals(2, list.adapter!!.itemCount)
        // Sets come in position order: the one-repetition warm-up first, the four-repetition main set next.
        assertFalse(texts(rowAt(list, 0)).contains("4"))
        assertTrue(texts(rowAt(list, 1)).contains("4"))
    }

    /** The row of the list at the position, laid out (each row may fill the list's height). */
    private fun rowAt(list: RecyclerView, position: Int): android.view.View {
        // Scrolling makes the list bind a view holder for the position.
        list.scrollToPosition(position)
        // An exact 1080 by 4000 size lets the list lay out a full-height row in the test's virtual
        // display.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        // The !! throws if no view holder is bound at that position after layout.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Collects texts depth-first in child order; a Button is a TextView, so its label is included.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aSingleWorkoutsStartButtonOpensTheLiveTripWithItsWorkout() {
        publishCoach("coach-solo")
        // requiresGo is false here, unlike in the Go test below.
        server.addGuidedWorkoutsContent("plans", plan("plan-solo", "solo-run", "Solo Run", "single", emptyList(),
            mapOf("uuid" to "w-solo", "plan" to "plan-solo", "coach" to "coach-solo", "length" to 1800,
                "lengthUnit" to "seconds", "audioUrl" to null, "audioCues" to emptyList<Any>(), "requiresGo" to false,
                "activityType" to "RUN", "intervalSets" to emptyList<Any>())))
        syncContent()
        // The start checks, as the app passes them: location allowed and on with a GPS fix, the
        // tracking notification channel made at the app's start, no trip running.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Location mode is set to high accuracy, with the GPS provider turned on next.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        NotificationChannelManager.newInstance(app).createNotificationChannels()
        // The live trip status is set to POST_TRACK before the screen opens.
        LiveTripStatusManager.getInstance().setStatus(Status.POST_TRACK)
        RKLocationManager.setLocationPermissionGranted(true)

        // The intent takes only the plan's internal name, "solo-run".
        val activity = Robolectric.buildActivity(GuidedWorkoutsOneOffWorkoutActivity::class.java,
            GuidedWorkoutsOneOffWorkoutActivity.newIntent(app, "solo-run")).setup().get()
        val title = activity.findViewById<TextView>(R.id.wkt_title)
        idleUntil { title.text.isNotEmpty() }
        assertEquals("Solo Run", title.text.toString())
        // The fix is stamped with the current wall time and elapsed-realtime clock, with an
        // accuracy of 5 metres.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.0; longitude = 13.0; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Delivers the simulated location to listeners on the main looper before the click.
        shadowOf(Looper.getMainLooper()).idle()

        // The click opens the live trip through the start checks set up above.
        activity.findViewById<android.view.View>(R.id.start_workout_button).performClick()
        var started: Intent? = null
        idleUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(LiveTripActivity::class.java.name, started!!.component!!.className)
        assertTrue(started!!.getBooleanExtra("startActivity", false))
        val workout = started!!.getParcelableExtra<ActiveGuidedWorkout>("guidedWorkout")!!
        assertEquals("w-solo", workout.workoutUuid)
        assertEquals("plan-solo", workout.planUuid)
        // The one-off workout was published with a length of 1800 in seconds, and it comes back as
        // 1800L.
        assertEquals(1800L, workout.length)
        assertTrue(workout.isOneOffWorkout)
    }

    @Test
    fun aGoWorkoutOffersAFreeUserOnlyTheUpgradeWhichOpensThePaywall() {
        publishCoach("coach-go")
        // requiresGo is true, so this workout needs an upgrade before it can start.
        server.addGuidedWorkoutsContent("plans", plan("plan-go", "go-run", "Go Run", "single", emptyList(),
            mapOf("uuid" to "w-go", "plan" to "plan-go", "coach" to "coach-go", "length" to 1800,
                "lengthUnit" to "seconds", "audioUrl" to null, "audioCues" to emptyList<Any>(), "requiresGo" to true,
                "activityType" to "RUN", "intervalSets" to emptyList<Any>())))
        syncContent()

        val activity = Robolectric.buildActivity(GuidedWorkoutsOneOffWorkoutActivity::class.java,
            GuidedWorkoutsOneOffWorkoutActivity.newIntent(app, "go-run")).setup().get()
        val upgrade = activity.findViewById<android.view.View>(R.id.upgrade_to_go_button)
        // The upgrade button becomes visible only after the content loads, so the test waits for
        // it.
        idleUntil { upgrade.visibility == android.view.View.VISIBLE }

        assertEquals(android.view.View.VISIBLE, upgrade.visibility)
        // The part of the screen that holds the download and start of the workout is hidden.
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.gw_workout_sub_view).visibility)
        upgrade.performClick()
        var started: Intent? = null
        idleUntil { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(EliteSignupActivity::class.java.name, started!!.component!!.className)
        // The paywall is told which purchase channel opened it.
        assertEquals(PurchaseChannel.GUIDED_WORKOUTS_STANDALONE_WORKOUT,
            started!!.getParcelableExtra<PurchaseChannel>("extraPurchaseChannel"))
    }

    /** Runs the main thread's work until the condition holds (the screens load on the io threads). */
    private fun idleUntil(condition: () -> Boolean) {
        // At the 60-second deadline the loop ends quietly and leaves the failure to the next
        // assertion.
        val deadline = System.currentTimeMillis() + 60_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
