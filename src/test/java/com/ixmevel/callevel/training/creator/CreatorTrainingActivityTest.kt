/*
 * Runs CreatorTrainingActivity against a local StandInServer that holds one creator. Setup
 * initialises the training screens and the running-groups module, starts the server, points
 * RKURLCreator at its port and adds the creator. Teardown points RKURLCreator back to 0 and then
 * stops the server. Because loading happens off the main thread, each check first waits through
 * waitFor, which keeps draining the main looper until the screen reaches the expected state.
 */
package com.ixmevel.callevel.training.creator

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkoutActivity
import com.ixmevel.callevel.training.creator.training.views.main.CreatorTrainingActivity
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * A creator's training page: the screen loads the creator the server publishes and shows the first
 * plan of its training (description, difficulty, its series); tapping a custom workout of the
 * series' first phase opens the interval workout screen with that workout; opened with neither a
 * creator id nor an internal name, the screen shows its error view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatorTrainingActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        TrainingScreensSetup.init(app)
        ModuleFactory.initializeRunningGroupsModule(app)
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // The single custom workout: its name and its repetitions of 6 are the values the interval
        // screen's intent must carry.
        val custom = mapOf(
            "type" to "custom", "uuid" to "w-1", "name" to "Hill repeats", "subtitle" to "6 x 200 m",
            "imageUrl" to "http://127.0.0.1:1/w.png", "description" to "Up the hill",
            "warmup" to "", "intervals" to "", "repetitions" to 6, "cooldown" to ""
        )
        // Creator "c-7" has one plan with one series of two phases. Only the first phase "ph-1"
        // holds a workout, so the series row must show exactly one workout.
        server.addCreator(mapOf(
            "uuid" to "c-7", "internalName" to "coach-bo",
            "about" to mapOf("name" to "Coach Bo", "avatar" to "http://127.0.0.1:1/avatar.png"),
            "training" to mapOf("title" to "Bo's training", "plans" to listOf(mapOf(
                "uuid" to "p-1", "name" to "Spring 10K", "imageUrl" to "http://127.0.0.1:1/p.png",
                "description" to "Ten weeks to a faster 10K", "shortDescription" to "10K",
                "planDifficulty" to "intermediate",
                "series" to listOf(mapOf(
                    "uuid" to "s-1", "name" to "Strength", "seriesDescription" to "Hills and stairs",
                    "phaseSummaryDescription" to "2 phases",
                    "video" to mapOf("url" to "http://127.0.0.1:1/v", "type" to "NONE", "previewImageUrl" to "http://127.0.0.1:1/v.png"),
                    "phases" to listOf(
                        mapOf("uuid" to "ph-1", "name" to "Base", "workouts" to listOf(custom)),
                        mapOf("uuid" to "ph-2", "name" to "Build", "workouts" to emptyList<Any>())
                    )
                ))
            )))
        ))
    }

    @After
    fun stop() {
        // RKURLCreator is pointed away from this server's port before the server stops.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Polls for up to 60 s. Each round drains the main looper, checks the condition and then
     * sleeps 25 ms so background work can finish. On timeout it fails with an AssertionError that
     * names what it waited for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun thePlanShowsAndACustomWorkoutOpensTheIntervalScreen() {
        // "c-7" is the uuid the server was given, so the screen loads that creator by id.
        val intent = CreatorTrainingActivity.startActivityIntent(app, "c-7")
        val screen = Robolectric.buildActivity(CreatorTrainingActivity::class.java, intent).setup().get()
        // The loading animation hides on success and on failure alike, so the container's
        // visibility is checked next to tell which happened.
        waitFor("the plan") { screen.findViewById<View>(R.id.loadingAnimation).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.container).visibility)

        // The title is the name of the creator's first plan, not the training's title.
        assertEquals("Spring 10K", screen.title.toString())
        assertEquals("Ten weeks to a faster 10K", screen.findViewById<TextView>(R.id.creator_details_description).text.toString())
        // The plan difficulty "intermediate" is shown through its string resource rather than as
        // raw text.
        assertEquals(screen.getString(R.string.guided_workouts_plan_difficulty_intermediate),
            screen.findViewById<TextView>(R.id.creator_details_tag).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.creator_error_view).visibility)

        val series = screen.findViewById<RecyclerView>(R.id.creator_series_list)
        // One series gives one row, but the row may be laid out only after a later looper pass,
        // hence the wait.
        waitFor("the series row") { series.childCount == 1 }
        val row = series.getChildAt(0)
        assertEquals("Strength", row.findViewById<TextView>(R.id.series_title).text.toString())
        val workouts = row.findViewById<RecyclerView>(R.id.workouts_recycler_view)
        // The nested list shows the first phase's workouts. It has one child because "ph-1" holds
        // one workout.
        waitFor("the first phase's workouts") { workouts.childCount == 1 }
        val workout = workouts.getChildAt(0)
        // Workout rows reuse the series_title id for their own name.
        assertEquals("Hill repeats", workout.findViewById<TextView>(R.id.series_title).text.toString())

        workout.performClick()
        // Peeks first so the wait does not consume the intent. nextStartedActivity below then
        // takes it.
        waitFor("the interval workout screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val opened: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(IntervalWorkoutActivity::class.java.name, opened.component?.className)
        assertEquals("Hill repeats", opened.getStringExtra("NAME_KEY"))
        // A default of -1 makes a missing repetition extra fail rather than match.
        assertEquals(6, opened.getIntExtra("REPETITION_KEY", -1))
    }

    @Test
    fun withNeitherACreatorIdNorANameTheScreenShowsTheError() {
        // No creator id and no internal name is passed, so the screen has nothing to load.
        val intent = CreatorTrainingActivity.startActivityIntent(app)
        val screen = Robolectric.buildActivity(CreatorTrainingActivity::class.java, intent).setup().get()
        waitFor("the error view") { screen.findViewById<View>(R.id.loadingAnimation).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.creator_error_view).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.container).visibility)
    }
}
