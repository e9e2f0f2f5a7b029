/*
 * Checks that the guided workouts main list shows content which was synced from a StandInServer.
 * setUp starts the server, points URL building at its port and signs in. It then polls until the
 * content sync scheduler reports a previous sync, for at most 60 seconds. The test publishes a
 * category, a coach and two plans, schedules an on-demand sync and waits in finishedWork for that
 * unique work to finish. Only then does it build the activity, walk its view tree with texts, and
 * poll with idleUntil until the category and plan names appear.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The guided workouts tab (its main view, in the activity the module opens it in): after the
 * content sync worker has run, it lists the plans the content side published on the stand-in server under their
 * category.
 */
@RunWith(AndroidHostRunner::class)
class GuidedWorkoutsMainViewActivityTest {
    /**
     * A new server is started for each test in setUp and stopped in tearDown.
     */
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Port 0 is passed, and the port the server actually got is read back through server.port.
        server = StandInServer.start(0)
        // Sends the app's requests to this local server's port, so sign-in and sync below reach
        // it.
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "gwtab@example.com", "Runner", "secret1")
        // The log-in's own first content sync runs first; with the content published below it would
        // race the worker for the same rows.
        val scheduler = GuidedWorkoutsSyncFactory.getContentSyncScheduler(app)
        // If the deadline passes without a sync being reported, the loop simply ends and setUp
        // carries on without failing.
        val deadline = System.currentTimeMillis() + 60_000
        // The flag is read with blockingGet every 20 ms until it turns true or the deadline
        // passes.
        while (!scheduler.hasSyncedPreviously.blockingGet() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Every plan built here is in category "cat-tab" and has one "Week 1" phase with one
     * 1200-second run by "coach-tab". Child ids come from the plan uuid; for example,
     * plan("plan-a", ...) gets phase "phase-plan-a" and workout "w-plan-a".
     */
    private fun plan(uuid: String, name: String, position: Int) = mapOf(
        "uuid" to uuid, "internalName" to "internal-$uuid", "name" to name, "category" to "cat-tab",
        "description" to "About $name", "details" to "", "outcome" to null, "tagline" to "", "heroImageUrl" to "",
        "position" to position, "planArtUrl" to "", "difficulty" to "beginner", "workflowStep" to 2,
        "planType" to "multi", "oneOffWorkout" to null, "featured" to false, "featuredPosition" to 0,
        "updatedAt" to 1.0, "createdAt" to 1.0,
        "phases" to listOf(mapOf("uuid" to "phase-$uuid", "plan" to uuid, "name" to "Week 1", "position" to 0,
            "workouts" to listOf(mapOf(
                "uuid" to "w-$uuid", "phase" to "phase-$uuid", "coach" to "coach-tab", "name" to "Easy run",
                "description" to "", "length" to 1200, "lengthUnit" to "seconds", "requiresGo" to false,
                "activityType" to "RUN", "position" to 0, "audioUrl" to null, "audioCues" to emptyList<Any>(),
                "intervalSets" to emptyList<Any>()))))
    )

    @Test
    fun theTabListsThePublishedPlansUnderTheirCategory() {
        // The uuid must match the "cat-tab" that plan() sets on every plan, and its name is the
        // header text the test looks for.
        server.addGuidedWorkoutsContent("categories", mapOf(
            "uuid" to "cat-tab", "name" to "Start running", "locales" to listOf("en"), "position" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        // The coach uuid matches the "coach" field of each plan's workout.
        server.addGuidedWorkoutsContent("coaches", mapOf(
            "uuid" to "coach-tab", "name" to "Coach Ana", "internalName" to "coach-ana", "description" to "",
            "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        server.addGuidedWorkoutsContent("plans", plan("plan-a", "First 5K", 0))
        server.addGuidedWorkoutsContent("plans", plan("plan-b", "Run Again", 1))
        // As a later app launch does: the content sync is scheduled, and the worker WorkManager runs for it syncs.
        GuidedWorkoutsSyncFactory.getContentSyncScheduler(app).scheduleOnDemandSync()
        // The work name must be the unique name that scheduleOnDemandSync enqueues; any finished
        // state other than SUCCEEDED fails here.
        assertEquals(WorkInfo.State.SUCCEEDED, finishedWork("gw_content_sync_on_demand"))

        // setup() takes the activity through create, start and resume, using the intent that the
        // module builds.
        val activity = Robolectric.buildActivity(GuidedWorkoutsMainViewActivity::class.java,
            GuidedWorkoutsModule.getGuidedWorkoutsMainActivityIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.gw_main_recyclerview)
        // The list may fill in after setup returns, so the main looper is driven until all three
        // names show up or a minute passes.
        idleUntil { texts(list).containsAll(listOf("Start running", "First 5K", "Run Again")) }

        val shown = texts(list)
        // The text list is passed as the failure message, so a failure shows every text found.
        assertTrue(shown.toString(), shown.containsAll(listOf("Start running", "First 5K", "Run Again")))
    }

    /** The unique work's state once WorkManager has run it (or the last state seen after a minute). */
    private fun finishedWork(name: String): WorkInfo.State {
        var state = WorkInfo.State.ENQUEUED
        // Up to 600 rounds of 100 ms, which is about a minute in all.
        for (i in 0 until 600) {
            // Idling the main looper lets work that was posted there move on between checks.
            shadowOf(Looper.getMainLooper()).idle()
            // single() throws if the name has no work info, or has more than one.
            state = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single().state
            // isFinished holds for SUCCEEDED, FAILED and CANCELLED, so any of them ends the wait.
            if (state.isFinished) break
            Thread.sleep(100)
        }
        return state
    }

    /**
     * Collects texts depth-first in child order. A Button is a TextView, so button labels are
     * included, and views of any other kind add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The condition is first checked after one idle. At the 60-second deadline the method returns
     * quietly and leaves the failure to the assertion that follows.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
