package com.ixmevel.callevel.guidedworkouts.mainView

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.schedulers.Schedulers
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
 * Guided workouts: a plan published on the stand-in server comes in through the content sync, the
 * user enrolls, and the guided workouts screen lists the plan under its category and as the user's
 * active plan. (A class of its own: the app's settings and databases stay for the process, so a
 * second log-in in the same JVM would find the first one's sync time and sync later, beside the test.)
 */
@RunWith(AndroidHostRunner::class)
class GuidedWorkoutsActivePlanTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "gwactive@example.com", "Runner", "secret1")
        // The log-in's own first content sync runs first; with the content published later it would
        // race the test's sync for the same rows.
        val scheduler = GuidedWorkoutsSyncFactory.getContentSyncScheduler(app)
        val deadline = System.currentTimeMillis() + 60_000
        while (!scheduler.hasSyncedPreviously.blockingGet() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun workout(uuid: String, name: String, position: Int, coach: String) = mapOf(
        "uuid" to uuid, "phase" to "phase-1", "coach" to coach, "name" to name, "description" to "",
        "length" to 1200, "lengthUnit" to "seconds", "requiresGo" to false, "activityType" to "RUN",
        "position" to position, "audioUrl" to null, "audioCues" to emptyList<Any>(), "intervalSets" to emptyList<Any>()
    )

    /**
     * The content side publishes a coach, a category and a two-workout plan. The app keeps its
     * guided workouts database for the whole process and stores a coach only once, so each test
     * names its own coach.
     */
    private fun publishPlan(coach: String) {
        server.addGuidedWorkoutsContent("coaches", mapOf(
            "uuid" to coach, "name" to "Coach Kim", "internalName" to "coach-kim", "description" to "",
            "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        server.addGuidedWorkoutsContent("categories", mapOf(
            "uuid" to "cat-1", "name" to "Beginner", "locales" to listOf("en"), "position" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        server.addGuidedWorkoutsContent("plans", mapOf(
            "uuid" to "plan-5k", "internalName" to "first-5k", "name" to "First 5K", "category" to "cat-1",
            "description" to "", "details" to "", "outcome" to null, "tagline" to "", "heroImageUrl" to "",
            "position" to 0, "planArtUrl" to "", "difficulty" to "beginner", "workflowStep" to 2,
            "planType" to "multi",
            "phases" to listOf(mapOf(
                "uuid" to "phase-1", "plan" to "plan-5k", "name" to "Week 1", "position" to 0,
                "workouts" to listOf(workout("w-1", "Easy start", 0, coach), workout("w-2", "Steady run", 1, coach))
            )),
            "oneOffWorkout" to null, "featured" to false, "featuredPosition" to 0, "updatedAt" to 1.0, "createdAt" to 1.0
        ))
    }

    @Test
    fun theGuidedWorkoutsScreenListsTheServersPlanByCategoryAndTheEnrolledPlanAsActive() {
        publishPlan("coach-main")
        GuidedWorkoutsSyncFactory.getSyncJob(app, "gw_content_sync_on_demand").completeSync().subscribeOn(Schedulers.io()).blockingAwait()
        GuidedWorkoutsModule.getPlanAction(app).enrollInPlan("plan-5k").subscribeOn(Schedulers.io()).blockingAwait()

        val activity = Robolectric.buildActivity(
            GuidedWorkoutsMainViewActivity::class.java,
            GuidedWorkoutsModule.getGuidedWorkoutsMainActivityIntent(app)
        ).setup().get()
        val categories = activity.findViewById<RecyclerView>(R.id.gw_main_recyclerview)
        val activePlans = activity.findViewById<RecyclerView>(R.id.gw_active_plan_recyclerview)
        idleUntil { (categories.adapter?.itemCount ?: 0) > 0 && (activePlans.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, categories.adapter!!.itemCount)
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        categories.layout(0, 0, 1080, 4000)
        assertTrue(texts(categories.getChildAt(0)).contains("Beginner"))
        assertEquals(1, activePlans.adapter!!.itemCount)
    }

    /** Runs the main thread's work until the condition holds (the screens load on the io threads). */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
