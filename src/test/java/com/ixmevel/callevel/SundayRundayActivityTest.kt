/*
 * Robolectric test that opens SundayRundayActivity, clicks its accept button, drains the main
 * looper and then reads back what the accept stored. The workout id in RKPreferenceManager is
 * looked up through the workouts persistor. The checks cover the workout's name, its one interval
 * and pace, the warm-up flag, two raw shared preference keys and that the screen finishes.
 */
package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.ixmevel.callevel.trips.training.model.TimeInterval
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opting in to Sunday Runday saves a 30-minute steady workout and makes it the next run's workout. */
@RunWith(AndroidHostRunner::class)
class SundayRundayActivityTest {

    @Test
    fun optingInSavesAndSelectsAThirtyMinuteSteadyWorkout() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screen = Robolectric.buildActivity(SundayRundayActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.acceptSundayRunday).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = RKPreferenceManager.getInstance(app)
        // Each !! fails the test with a NullPointerException if no workout id was stored or if no
        // workout has that id.
        val workout = TripsModule.getWorkoutsPersistor().getWorkoutById(prefs.workoutId!!)!!
        assertEquals("Sunday Runday", workout.getName(app))
        // single() throws unless the list holds exactly one interval, and the cast fails if that
        // interval is not time-based.
        val interval = workout.intervalList.single() as TimeInterval
        assertEquals(30.0, interval.getLength(Time.TimeUnits.MINUTES), 0.0)
        assertEquals(IntervalPace.STEADY, interval.pace)
        assertFalse(workout.isDefaultWarmupEnabled)
        assertTrue(prefs.sharedPreferences.getBoolean("isInSundayRunday", false))
        // -1 is returned when the key is missing, so a match shows the key holds the saved
        // workout's id.
        assertEquals(workout.id, prefs.sharedPreferences.getLong("sundayRundayWorkoutId", -1))
        assertTrue(screen.isFinishing)
    }
}
