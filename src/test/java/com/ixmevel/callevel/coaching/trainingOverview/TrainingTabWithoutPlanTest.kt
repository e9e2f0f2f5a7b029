package com.ixmevel.callevel.coaching.trainingOverview

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The Training tab for a signed-in user who never took a plan: the tab opens, syncs with the
 * server, shows the plan choices, and "run for exercise" opens the plan's first-time flow.
 */
@RunWith(AndroidHostRunner::class)
class TrainingTabWithoutPlanTest {

    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "noplan@example.com", "No Plan", "secret1")
    }

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theTabOpensWithThePlanChoicesAndRunForExerciseStartsTheFirstTimeFlow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TrainingNavItem.createFragmentInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // A single idle comes before the checks: the choice tiles are checked without polling,
        // unlike the start of the next screen below.
        shadowOf(Looper.getMainLooper()).idle()
        val view = fragment.requireView()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.run_for_exercise).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.train_for_race).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_run_for_exercise_section).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_train_for_race_section).visibility)

        view.findViewById<View>(R.id.run_for_exercise).performClick()
        // Polls for up to 60 s, running the main looper each pass, because the next screen may
        // start only after work off the main thread. nextStartedActivity takes the intent from
        // Robolectric's queue, so the loop stops at the first one.
        var started: Intent? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            if (started != null) break
            Thread.sleep(10)
        }
        assertEquals(RXWorkoutsFirstTimeExperienceActivity::class.java.name, started?.component?.className)
    }

    @Test
    fun trainForRaceKeepsTheScreenThePlanPreviewReturnsTo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TrainingNavItem.createFragmentInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        fragment.requireView().findViewById<View>(R.id.train_for_race).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The click stores the initiating activity's class name in preferences. The host here is a
        // plain AppCompatActivity, so that is the name expected.
        assertEquals(AppCompatActivity::class.java.name, RKPreferenceManager.getInstance(activity).adaptiveWorkoutSurveyInitiatingActivity)
    }
}
