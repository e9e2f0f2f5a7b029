/*
 * Builds a HistoricalTrip whose workout names a Pace Academy type and passes it to
 * PostTripPaceAcademyModalHandler.buildModal, waiting for the result. A ModalRequired result
 * carries the intent of the screen to show. That intent is then used to launch the screen, whose
 * views and result are checked. A trip shorter than the type's minimum yields ModalNotRequired.
 */
package com.ixmevel.callevel.training.paceAcademy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AppModulesForTests
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.paceAcademy.Final5KActivity
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.PostTripPaceAcademyModalHandler
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.model.Workout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pace Academy after a trip, as the post-trip modals reach it: a completed Pace Academy workout
 * opens the post-workout screen, the final 5K opens its review screen with the trip's times, and
 * a workout run short of its minimum gets no screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaceAcademyPostTripTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        AppModulesForTests.startLogging(app)
        ModuleFactory.initializeUiModule(app)
    }

    /**
     * The trip's workout carries the type's name and the type's workout uuid as its uniqueId. The
     * trip itself carries only the given distance and elapsed time.
     */
    private fun trip(type: PaceAcademyWorkoutType, meters: Double, seconds: Double): Trip = HistoricalTrip().apply {
        workout = Workout(0L, type.name, null, null, null, null, 0L, 0L, uniqueId = type.workoutUuid.toString())
        distance = meters
        setElapsedTimeInSeconds(seconds)
    }

    /**
     * blockingGet waits for the handler's single result, so each test runs in order without
     * draining the looper.
     */
    private fun modalFor(trip: Trip): BuildModalResult =
        PostTripPaceAcademyModalHandler.newInstance(app).buildModal(trip, Intent()).blockingGet()

    @Test
    fun aCompletedWorkoutOpensThePostWorkoutScreenWhichReturnsItsWorkout() {
        val surges = PaceAcademyWorkoutType.SURGES
        // 4000 m in 1600 s, which is above the 1500 s minimum for surges. The cast fails the test
        // if no modal is required.
        val modal = modalFor(trip(surges, 4000.0, 1600.0)) as BuildModalResult.ModalRequired
        val intent = modal.modalIntentInfo.intent!!
        assertEquals(PaceAcademyPostWorkoutActivity::class.java.name, intent.component!!.className)
        assertEquals(12, modal.modalIntentInfo.requestCode)

        val activity = Robolectric.buildActivity(PaceAcademyPostWorkoutActivity::class.java, intent).setup().get()
        // The result is set when the screen is created, before any tap, and carries the surges
        // workout uuid.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(surges.workoutUuid.toString(), shadowOf(activity).resultIntent.getStringExtra("workout_uuid_intent_key"))
        // The next button finishes the screen.
        activity.findViewById<View>(R.id.next_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aWorkoutShorterThanItsMinimumGetsNoScreen() {
        // Surges need 1500 s.
        assertEquals(BuildModalResult.ModalNotRequired, modalFor(trip(PaceAcademyWorkoutType.SURGES, 4000.0, 1499.0)))
    }

    @Test
    fun theFinal5kOpensItsReviewWithTheTripsTime() {
        // 5000 m in 1500 s. 1500 s is 25 minutes, which is the "25:00" both time views must show.
        val modal = modalFor(trip(PaceAcademyWorkoutType.FINAL_5K, 5000.0, 1500.0)) as BuildModalResult.ModalRequired
        val intent = modal.modalIntentInfo.intent!!
        assertEquals(Final5KActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(Final5KActivity::class.java, intent).setup().get()
        // Drains the main looper so the times are bound to their views before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("25:00", activity.findViewById<TextView>(R.id.final_5k_time).text.toString())
        assertEquals("25:00", activity.findViewById<TextView>(R.id.activity_time).text.toString())
    }
}
