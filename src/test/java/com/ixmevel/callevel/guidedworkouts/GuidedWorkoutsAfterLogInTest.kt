/*
 * Publishes one category, one coach and one plan on a StandInServer, then signs in through
 * AppSignIn against it. It then polls the guided workouts content repository until the plan names
 * arrive. setUp starts the server and points RKURLCreator at its port; tearDown stops it.
 */
package com.ixmevel.callevel.guidedworkouts

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsRepositoryFactory
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * A log-in with e-mail in a running app: the guided workouts' content sync that follows it asks the
 * stand-in server with the user's token, and the plans published there are in the app's content.
 */
@RunWith(AndroidHostRunner::class)
class GuidedWorkoutsAfterLogInTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Must run before the sign-in so the test's requests go to this server's port.
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun thePublishedPlansArriveAfterTheLogIn() {
        // The ids cross-reference: the plan names cat-1, its phase names plan-1, and the workout
        // names phase-1 and coach-1.
        server.addGuidedWorkoutsContent("categories", mapOf("uuid" to "cat-1", "name" to "Start running",
            "locales" to listOf("en"), "position" to 0, "updatedAt" to 1.0, "createdAt" to 1.0))
        server.addGuidedWorkoutsContent("coaches", mapOf("uuid" to "coach-1", "name" to "Coach Ana",
            "internalName" to "coach-ana", "description" to "", "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0))
        server.addGuidedWorkoutsContent("plans", mapOf(
            "uuid" to "plan-1", "internalName" to "first-5k", "name" to "First 5K", "category" to "cat-1",
            "description" to "", "details" to "", "outcome" to null, "tagline" to "", "heroImageUrl" to "",
            "position" to 0, "planArtUrl" to "", "difficulty" to "beginner", "workflowStep" to 2, "planType" to "multi",
            "oneOffWorkout" to null, "featured" to false, "featuredPosition" to 0, "updatedAt" to 1.0, "createdAt" to 1.0,
            "phases" to listOf(mapOf("uuid" to "phase-1", "plan" to "plan-1", "name" to "Week 1", "position" to 0,
                "workouts" to listOf(mapOf("uuid" to "w-1", "phase" to "phase-1", "coach" to "coach-1", "name" to "Easy run",
                    "description" to "", "length" to 1200, "lengthUnit" to "seconds", "requiresGo" to false,
                    "activityType" to "RUN", "position" to 0, "audioUrl" to null, "audioCues" to emptyList<Any>(),
                    "intervalSets" to emptyList<Any>()))))))

        // The sign-in goes to the same server, and the content sync that follows it is what should
        // bring the plan.
        AppSignIn.signIn(server, "guided@example.com", "Guided Runner", "secret1")

        val content = GuidedWorkoutsRepositoryFactory.contentRepository(app).getContentList()
        var names = emptyList<String>()
        // The content sync runs among the log-in's other launch tasks: up to a minute.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            // blockingFirst takes the current list on each pass; an empty list means the sync has
            // not stored anything yet.
            names = content.blockingFirst().map { it.name }
            if (names.isNotEmpty()) break
            // Idling lets work posted to the main looper by the launch tasks run between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Exactly one plan name is expected: the one published above.
        assertEquals(listOf("First 5K"), names)
    }
}
