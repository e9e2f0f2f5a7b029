package com.ixmevel.callevel.coaching

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.training.ViewWorkoutActivity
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
 * A plan's own screen (the user's plan list opens it): it offers the plan's next workout, the first
 * session not yet done, and opens that workout with its session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class TrainingPlanActivityTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        TrainingScreensSetup.init(context as Application)
        server = TrainingPlans.serverWithUser(context, "plan@example.com")
        // Plan 91 runs 56 days with three sessions; TrainingPlans numbers their ids 9100, 9101 and
        // 9102.
        server.addTrainingPlan(TrainingPlans.plan(91, "Half Marathon", Goal.HALF_MARATHON.persistenceValue, 0, listOf(6L), 56, listOf(0, 3, 5)), "plan.half")
        assertEquals(CompletedStatus.COMPLETED, TrainingPlanPullSync().doInBackground(context))
    }

    @After
    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun thePlanOffersItsNextWorkoutAndOpensIt() {
        // The pulled plan is passed whole as the ScheduledClass extra that the activity reads.
        val plan = DatabaseManager.openDatabase(context).scheduledClasses.single()
        val intent = Intent(context, TrainingPlanActivity::class.java).putExtra("com.ixmevel.callevel.coaching.ScheduledClass", plan)
        val activity = Robolectric.buildActivity(TrainingPlanActivity::class.java, intent).setup().get()
        // Lets the screen's posted work finish before its views are read.
        shadowOf(Looper.getMainLooper()).idle()

        val next = activity.findViewById<TextView>(R.id.mainAction)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals("Start your next workout", next.text.toString())
        next.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ViewWorkoutActivity::class.java.name, opened.component!!.className)
        // No session is done yet, so the next workout is the first session, whose id is 91 × 100 +
        // 0.
        assertEquals(9100L, opened.getLongExtra("trainingSessionId", -1))
        // The expected workout id comes from the database's first session for plan 91.
        val firstWorkout = DatabaseManager.openDatabase(context).getTrainingSessionsForClass(91).first().workout
        assertEquals(firstWorkout.id, opened.getLongExtra("workoutId", -1))
    }

    @Test
    fun aRecreatedPlanScreenShowsThePlanOnce() {
        val plan = DatabaseManager.openDatabase(context).scheduledClasses.single()
        val intent = Intent(context, TrainingPlanActivity::class.java).putExtra("com.ixmevel.callevel.coaching.ScheduledClass", plan)
        // The controller is kept so the same activity can be recreated below.
        val controller = Robolectric.buildActivity(TrainingPlanActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // A rotation restores the plan's fragment; the screen holds it once, not a second copy on top.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Only TrainingPlanFragment instances are counted, so other fragments on the screen don't
        // change the result.
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is TrainingPlanFragment })
    }
}
