/*
 * Opens IntervalWorkoutActivity from an IntervalWorkout, and in the second test also from a server
 * uuid. It waits until the interval list has an adapter, taps "select workout" and drains the main
 * looper. It then checks the workout id stored in RKPreferenceManager against the workouts held by
 * TripsModule's persistor. The first test expects a new workout built from the given fields. The
 * second expects the already stored workout with the same server uuid to be the one selected.
 */
package com.ixmevel.callevel.training.creator

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkoutActivity
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A creator's interval workout, opened the way the creator's training screen opens it: the screen
 * builds the workout (warm-up, intervals, cool-down) and "select workout" saves it as the workout
 * the next run uses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntervalWorkoutActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun selectingTheCreatorsWorkoutSavesItAsTheNextRunsWorkout() {
        TrainingScreensSetup.init(app)
        // Arguments: name, intervals, repetitions, warm-up and cool-down. The intervals string has
        // two entries split by ";", which is why the list and the saved workout each have 2
        // intervals. The non-empty warm-up and cool-down make both checkboxes visible and both
        // present on the saved workout.
        val workout = IntervalWorkout("Hill repeats", "400,m,fast;2,min,slow", WorkoutRepetition(3), "1,km,steady", "1,km,slow")
        val screen = Robolectric.buildActivity(IntervalWorkoutActivity::class.java, IntervalWorkoutActivity.startActivityIntent(app, workout)).setup().get()

        val intervals = screen.findViewById<RecyclerView>(R.id.intervalRecyclerView)
        // Waits up to 60 s for the adapter, draining the main looper every 25 ms, because the list
        // is filled only after the workout is built.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (intervals.adapter != null) break
            Thread.sleep(25)
        }
        assertEquals(2, intervals.adapter!!.itemCount)
        assertEquals("Hill repeats", screen.findViewById<TextView>(R.id.workoutNameTextView).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.warmupCheckBox).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cooldownCheckBox).visibility)

        screen.findViewById<View>(R.id.selectWorkoutButton).performClick()
        // Drains the main looper so the save triggered by the tap has run before the preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        val selected = RKPreferenceManager.getInstance(app).workoutId
        // The !! fails the test if the selected id matches no stored workout.
        val saved = TripsModule.getWorkoutsPersistor().getWorkoutById(selected)!!
        assertEquals("Hill repeats", saved.getName(app))
        assertEquals(2, saved.intervalList.size)
        assertEquals(3, saved.repetition.repetitions)
        assertTrue(saved.warmup.isPresent && saved.coolDown.isPresent)
    }

    @Test
    fun selectingAStoredWorkoutOpenedByItsServerUuidMakesItTheNextRunsWorkout() {
        TrainingScreensSetup.init(app)
        val persistor = TripsModule.getWorkoutsPersistor()
        // Creates, names and saves a workout carrying the server uuid before the screen opens, so
        // the screen can find it by that uuid.
        val stored = persistor.createNewWorkout(true)!!
        stored.setName("Tempo")
        stored.setServerWorkoutUUID("8f0c2a3e-1b7d-4c55-9a41-2d6e0f3b7c90")
        persistor.saveWorkout(stored)
        // The warm-up and cool-down are empty here, and only the name and one interval are given.
        val workout = IntervalWorkout("Tempo", "20,min,steady", WorkoutRepetition(1), "", "")
        val screen = Robolectric.buildActivity(IntervalWorkoutActivity::class.java,
            IntervalWorkoutActivity.startActivityIntent(app, workout, "8f0c2a3e-1b7d-4c55-9a41-2d6e0f3b7c90")).setup().get()

        val intervals = screen.findViewById<RecyclerView>(R.id.intervalRecyclerView)
        val deadline = System.currentTimeMillis() + 60_000
        // Stops waiting once the adapter is set or the 60 s run out.
        while (System.currentTimeMillis() < deadline && intervals.adapter == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        screen.findViewById<View>(R.id.selectWorkoutButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A null workout id becomes -1L, so the check compares two longs instead of throwing.
        assertEquals(stored.id, RKPreferenceManager.getInstance(app).workoutId ?: -1L)
    }
}
