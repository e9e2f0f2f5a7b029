package com.ixmevel.callevel.coaching.trainingOverview

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.coaching.TrainingNavItem
import com.ixmevel.callevel.coaching.TrainingScreensSetup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Training tab as its nav item makes it: with no plan it shows the plan choices (its blank
 * slate), and "run for exercise" starts the Rx Workouts first-time flow for a user who has not
 * seen it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrainingOverviewFragmentTest {

    @Test
    fun withNoPlanTheTabOffersThePlansAndRunForExerciseOpensTheFirstTimeFlow() {
        TrainingScreensSetup.init(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TrainingNavItem.createFragmentInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val view = fragment.requireView()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.run_for_exercise).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.train_for_race).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_run_for_exercise_section).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.enrolled_train_for_race_section).visibility)

        view.findViewById<View>(R.id.run_for_exercise).performClick()
        // The click goes through the view model, which answers on the main thread.
        var started: android.content.Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
            if (started != null) break
            Thread.sleep(10)
        }
        assertEquals(RXWorkoutsFirstTimeExperienceActivity::class.java.name, started?.component?.className)
    }
}
