/*
 * Opens the free plan screen for the one plan pulled from a StandInServer and checks what it shows
 * and where its main action leads. signIn sets up the training screens and gets a server with a
 * signed-in user from TrainingPlans. It adds plan 81, with sessions on days 0, 2 and 4 over 21
 * days, and runs TrainingPlanPullSync, so the plan is in the database before the test reads it.
 * After each test RKURLCreator is switched to 0 and the server stops.
 */
package com.ixmevel.callevel.coaching

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync
import com.ixmevel.callevel.pro.R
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
import com.ixmevel.callevel.trips.TripsTestApplication
import stubserver.StandInServer

/**
 * A free plan's screen (the free plan list opens it with the plan): it shows the plan's name and
 * its size from the stored sessions, hides the trainer link for the app's own plans, and its main
 * action opens the start date choice for the plan.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class FreeTrainingPlanActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        server = TrainingPlans.serverWithUser(context, "free@example.com")
        server.addTrainingPlan(TrainingPlans.plan(81, "Couch to 5K", Goal.DIST_5K.persistenceValue, 0, listOf(4L), 21, listOf(0, 2, 4)), "plan.c25k")
        // doInBackground is called directly on this thread, so the pull has finished before the
        // test reads the database; any status other than COMPLETED fails the setup.
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun thePlanShowsItsSizeAndItsMainActionOpensTheStartDates() {
        // single() relies on the pull having stored exactly one scheduled class.
        val plan = DatabaseManager.openDatabase(context).scheduledClasses.single()
        val intent = Intent(context, FreeTrainingPlanActivity::class.java).putExtra(FreeTrainingPlanActivity.EXTRA_SCHEDULED_CLASS, plan)
        val activity = Robolectric.buildActivity(FreeTrainingPlanActivity::class.java, intent).setup().get()
        // Runs pending main-looper work so the views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Couch to 5K", activity.findViewById<TextView>(R.id.name).text.toString())
        // Three sessions and 21 days make the label's "3 workouts over 21 days".
        assertEquals("3 workouts over 21 days", activity.findViewById<TextView>(R.id.size).text.toString())
        // The app's own plans have no trainer page.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.trainerDescription).visibility)
        val mainAction = activity.findViewById<Button>(R.id.mainAction)
        assertEquals("Choose your start date", mainAction.text.toString())

        mainAction.performClick()
        // The click's intent is read from the shadow; the next screen is not launched.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectPlanStartDateActivity::class.java.name, next.component!!.className)
        // The start date screen receives the plan's TrainingClass, whose id is the 81 given to the
        // server.
        assertEquals(81L, next.getParcelableExtra<TrainingClass>("TrainingClass")!!.id)
    }
}
