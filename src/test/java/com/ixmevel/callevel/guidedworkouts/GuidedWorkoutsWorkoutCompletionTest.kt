/*
 * Runs the app's real guided workouts code against a StandInServer. setUp starts the server,
 * logging, WorkManager and the UI module, then stores an access token from a sign-up and points
 * RKURLCreator at the server's port. It then publishes a category, a coach and a plan with one
 * 1,800-second workout, and runs the on-demand content sync last so the local database holds them.
 * Each test passes a HistoricalTrip to the factory's workout completer and reads the workout's
 * status back through the factory's model provider.
 */
package com.ixmevel.callevel.guidedworkouts

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AppModulesForTests
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsFactory
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsWorkoutCompleter.CompletionResult
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * Completing a guided workout, as the post-trip task asks the app's completer: a trip that runs at
 * least 80 % of the workout's length marks the workout completed in its plan; a shorter one marks
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidedWorkoutsWorkoutCompletionTest {
    /**
     * Assigned in setUp and stopped in tearDown.
     */
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()
    // The app keeps its guided workouts database for the whole process and stores a coach and a
    // plan only once, so each test publishes its own.
    private val id = java.util.UUID.randomUUID().toString().take(8)
    /**
     * The plan and workout ids, and the phase and coach ids built below, share one random suffix,
     * so this test's records can be told apart from those of earlier tests.
     */
    private val planId = "plan-$id"
    private val workoutId = "w-$id"

    @Before
    fun setUp() {
        // Started with 0; the port actually used is read from server.port for the sign-up and the
        // URL switch.
        server = StandInServer.start(0)
        AppModulesForTests.startLogging(app)
        AppModulesForTests.startWorkManager(app)
        ModuleFactory.initializeUiModule(app)
        // Set immediately, before the sync makes any request.
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        // tearDown switches back with 0.
        RKURLCreator.switchServer(server.port)
        server.addGuidedWorkoutsContent("categories", mapOf(
            "uuid" to "cat-1", "name" to "Beginner", "locales" to listOf("en"), "position" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        server.addGuidedWorkoutsContent("coaches", mapOf(
            "uuid" to "coach-$id", "name" to "Coach Kim", "internalName" to "coach-$id", "description" to "",
            "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        // A multi-phase plan (workflowStep 2) with one phase and one RUN workout of 1800 seconds.
        // The tests measure their trips against that length.
        server.addGuidedWorkoutsContent("plans", mapOf(
            "uuid" to planId, "internalName" to "first-run-$id", "name" to "First Run", "category" to "cat-1",
            "description" to "", "details" to "", "outcome" to null, "tagline" to "", "heroImageUrl" to "",
            "position" to 0, "planArtUrl" to "", "difficulty" to "beginner", "workflowStep" to 2,
            "planType" to "multi", "oneOffWorkout" to null, "featured" to false, "featuredPosition" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0,
            "phases" to listOf(mapOf("uuid" to "phase-$id", "plan" to planId, "name" to "Week 1", "position" to 0,
                "workouts" to listOf(mapOf(
                    "uuid" to workoutId, "phase" to "phase-$id", "coach" to "coach-$id", "name" to "Easy run", "description" to "",
                    "length" to 1800, "lengthUnit" to "seconds", "requiresGo" to false, "activityType" to "RUN",
                    "position" to 0, "audioUrl" to null, "audioCues" to emptyList<Any>(), "intervalSets" to emptyList<Any>()))))
        ))
        // Blocks until the sync, run on an io thread, completes. The published content must be
        // stored before any test reads it.
        GuidedWorkoutsSyncFactory.getSyncJob(app, "gw_content_sync_on_demand").completeSync().subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After
    fun tearDown() {
        // Switched back before the server stops, so later code does not target its port.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Creates an account with a form POST and takes accessToken from the JSON response with a
     * regex. If no token is found, !! throws and setUp fails.
     */
    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=gwc@example.com&password=secret&fullname=Runner".toByteArray()) }
        // The "\\A" delimiter makes next() return the whole body as one token.
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /**
     * Each trip gets a fresh uuid; only the elapsed seconds differ between tests.
     */
    private fun trip(seconds: Double) = HistoricalTrip().apply { uuid = java.util.UUID.randomUUID(); setElapsedTimeInSeconds(seconds) }

    /**
     * Reads the first plans emission and picks this test's plan and workout by uuid. first()
     * throws if the sync did not store them.
     */
    private fun workoutStatus(): GuidedWorkoutsWorkoutCompletedStatus =
        GuidedWorkoutsFactory.modelProvider(app).plans.subscribeOn(Schedulers.io()).blockingFirst()
            .first { it.content.uuid == planId }.workouts.first { it.content.uuid == workoutId }.completedStatus

    @Test
    fun aTripOfAtLeastEightyPercentOfTheWorkoutCompletesIt() {
        assertEquals(GuidedWorkoutsWorkoutCompletedStatus.Incomplete, workoutStatus())

        // 1440 s of an 1800 s workout is 1440 / 1800 = 0.8, exactly the 80 % boundary, so this
        // trip must complete the workout.
        val result = GuidedWorkoutsFactory.workoutCompleter(app).completeWorkout(workoutId, 1800L, trip(1440.0)).subscribeOn(Schedulers.io()).blockingGet()

        assertTrue(result is CompletionResult.Completed)
        assertEquals(planId, (result as CompletionResult.Completed).plan.content.uuid)
        assertTrue(workoutStatus() is GuidedWorkoutsWorkoutCompletedStatus.Completed)
    }

    @Test
    fun aShorterTripLeavesTheWorkoutIncomplete() {
        // 1439 / 1800 ≈ 0.7994, one second under 80 %, so the completer must report
        // FailedCompletionThreshold and store nothing.
        val result = GuidedWorkoutsFactory.workoutCompleter(app).completeWorkout(workoutId, 1800L, trip(1439.0)).subscribeOn(Schedulers.io()).blockingGet()

        assertEquals(CompletionResult.FailedCompletionThreshold, result)
        assertEquals(GuidedWorkoutsWorkoutCompletedStatus.Incomplete, workoutStatus())
    }
}
