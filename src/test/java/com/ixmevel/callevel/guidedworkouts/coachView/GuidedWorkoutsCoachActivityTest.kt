/*
 * Drives two real screens under Robolectric against a StandInServer. setUp starts the server and
 * the app modules the screens need, stores a sign-up token, switches URLs and publishes a
 * category. The test then publishes a coach and a plan, syncs them into the local database, opens
 * the plan overview, clicks its coach cell, captures the Intent this starts, and opens the coach
 * screen with it. The screens load data on io threads while Robolectric runs the main looper only
 * when asked, so idleUntil alternates sleeping and idling until the views show data.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AppModulesForTests
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsMultiWorkoutActivity
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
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
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * The coach screen of guided workouts, opened from a plan's overview (its coach cell), on a plan
 * that the content side published on the stand-in server: it shows the coach and lists their plan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsCoachActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Started with 0; the port used is read from server.port.
        server = StandInServer.start(0)
        // What the app's start sets up for its screens.
        AppModulesForTests.startLogging(app)
        AppModulesForTests.startWorkManager(app)
        RKLocationManager.initializeInstance(app)
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        // The token must be stored before anything asks the server for guided workouts data.
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        server.addGuidedWorkoutsContent("categories", mapOf(
            "uuid" to "cat-1", "name" to "Beginner", "locales" to listOf("en"), "position" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0
        ))
    }

    @After
    fun tearDown() {
        // Removes the delaying schedule handler so it does not slow later tests in the process.
        RxJavaPlugins.reset()
        server.stop()
    }

    /** Signs a user up on the stand-in server, as the app's sign-up does; returns the access token. */
    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=gwo@example.com&password=secret&fullname=Runner".toByteArray()) }
        // The "\\A" delimiter makes next() return the whole response body as one token.
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        // If the body holds no accessToken, !! throws and setUp fails.
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /**
     * The app keeps its guided workouts database for the whole process and stores a coach only
     * once, so each test publishes its own coach.
     */
    private fun publishCoach(coach: String) {
        server.addGuidedWorkoutsContent("coaches", mapOf(
            "uuid" to coach, "name" to "Coach Kim", "internalName" to coach, "description" to "",
            "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0
        ))
    }

    /**
     * One workout entry in the map form that addGuidedWorkoutsContent takes: 1200 seconds, RUN,
     * with no audio, cues or interval sets.
     */
    private fun workout(uuid: String, name: String, position: Int, phase: String, coach: String) = mapOf(
        "uuid" to uuid, "phase" to phase, "coach" to coach, "name" to name, "description" to "",
        "length" to 1200, "lengthUnit" to "seconds", "requiresGo" to false, "activityType" to "RUN",
        "position" to position, "audioUrl" to null, "audioCues" to emptyList<Any>(), "intervalSets" to emptyList<Any>()
    )

    /**
     * A plan entry that uses category "cat-1", published in setUp. A "multi" plan carries phases;
     * oneOffWorkout is the alternative.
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
        // Runs on an io thread and blocks until the content is stored locally.
        GuidedWorkoutsSyncFactory.getSyncJob(app, "gw_content_sync_on_demand").completeSync().subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun thePlansCoachCellOpensTheCoachScreenWhichShowsTheCoachAndTheirPlan() {
        // The plan names its coach only through its workout's coach field, so the workout below
        // must use this uuid.
        publishCoach("coach-10k")
        server.addGuidedWorkoutsContent("plans", plan("plan-10k", "first-10k", "First 10K", "multi",
            listOf(mapOf("uuid" to "phase-10k", "plan" to "plan-10k", "name" to "Week 1", "position" to 0,
                "workouts" to listOf(workout("w-10k", "Long run", 0, "phase-10k", "coach-10k")))), null))
        syncContent()
        // As on a loaded machine: work handed to a background thread starts late (the screen's
        // lifecycle events do not wait for it).
        RxJavaPlugins.setScheduleHandler { work -> Runnable { Thread.sleep(300); work.run() } }

        // setup() drives the activity through create, start and resume. Its data arrives later, on
        // delayed background work.
        val overview = Robolectric.buildActivity(GuidedWorkoutsMultiWorkoutActivity::class.java,
            GuidedWorkoutsMultiWorkoutActivity.newIntent(app, "plan-10k", "first-10k")).setup().get()
        val title = overview.findViewById<TextView>(R.id.plan_title)
        // The title is filled only once the plan has loaded; the coach cell is clicked after that.
        idleUntil { title.text.isNotEmpty() }
        overview.findViewById<android.view.View>(R.id.plan_coach_cell).performClick()
        var started: Intent? = null
        // Polled, because the navigation may happen only after background work posts back to the
        // main thread.
        idleUntil { started = shadowOf(overview).nextStartedActivity; started != null }
        assertEquals(GuidedWorkoutsCoachActivity::class.java.name, started!!.component!!.className)

        // Opened with the captured Intent, so it gets whatever extras the overview put in it.
        val coach = Robolectric.buildActivity(GuidedWorkoutsCoachActivity::class.java, started).setup().get()
        val name = coach.findViewById<TextView>(R.id.gw_coach_name)
        val plans = coach.findViewById<RecyclerView>(R.id.gw_coach_plans_recyclerview)
        // The coach name and the plan list may fill at different times, so the loop waits for
        // both.
        idleUntil { name.text.isNotEmpty() && (plans.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Coach Kim", name.text.toString())
        assertTrue(plans.adapter!!.itemCount >= 1)
    }

    /** Runs the main thread's work until the condition holds (the screens load on the io threads). */
    private fun idleUntil(condition: () -> Boolean) {
        // After 60 s the loop gives up, and the assertions that follow report the failure.
        val deadline = System.currentTimeMillis() + 60_000
        // Idling once first lets a condition already satisfied by queued main-thread work pass
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition() && System.currentTimeMillis() < deadline) {
            // The sleep gives the io threads time to run; the idle then runs what they posted to
            // the main looper.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
