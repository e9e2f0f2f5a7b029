/*
 * Drives SelectGoalActivity under Robolectric. goalForm opens the activity, lays out the type list
 * and clicks the row of the wanted GoalType. Each test then fills the form and presses the set
 * goal button. Results are read back from GoalsRepositoryImpl, polling with waitUntil until the
 * saved goals appear. A SocialServer account is logged in before each test, and the server is
 * stopped after it.
 */
package com.ixmevel.callevel.goals.selection

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import org.junit.After
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A goal created on the goal screens (type list, then the goal type's form) is saved, and a
 * run finished afterwards counts towards a distance goal.
 */
@RunWith(AndroidHostRunner::class)
class SelectGoalActivityTest {

    /**
     * Shared by every test in the class: setUp logs a fresh account into it and tearDown stops it.
     */
    private val social = SocialServer()

    @Before
    fun setUp() {
        social.logIn(social.createAccount("goals@example.com", "Goal Setter"))
    }

    @After
    fun tearDown() = social.stop()

    /** Opens the goal screens and picks the goal type from the type list. */
    private fun goalForm(type: GoalType = GoalType.TOTAL_DISTANCE): SelectGoalActivity {
        val activity = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        // Runs whatever the activity posted to the main looper while starting, before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        // A RecyclerView binds no rows until it is measured and laid out. A fixed 1080 by 4000
        // area lets findViewHolderForAdapterPosition find a bound holder.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The row position is the type's index in GoalType.supportedGoalTypes, so the list's order
        // must match that list. A missing holder fails on the !! here.
        list.findViewHolderForAdapterPosition(GoalType.supportedGoalTypes.indexOf(type))!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aDistanceTooLongToStoreGetsTheCodesMessageAndNoGoalIsSaved() {
        val activity = goalForm()
        val repository = GoalsRepositoryImpl.getInstance(activity)
        // Counted before the attempt, with a null list counted as zero, so the comparison below
        // holds even if other goals already exist.
        val goalsBefore = repository.fetchCurrentGoalsDescTargetDate().blockingGet()?.size ?: 0

        activity.findViewById<EditText>(R.id.distanceEditText).setText("99999999")
        activity.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // An over-long distance must show the invalid-distance toast, keep the form open and add
        // no goal.
        assertEquals(activity.getString(R.string.goals_invalidDistanceMessage), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(goalsBefore, repository.fetchCurrentGoalsDescTargetDate().blockingGet()?.size ?: 0)
    }

    @Test
    fun aTotalDistanceGoalSetOnTheScreensGetsItsProgressFromAFinishedRun() {
        val activity = goalForm()

        activity.findViewById<EditText>(R.id.distanceEditText).setText("10")
        activity.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        // The assertTrue below fails the test if the wait ended without the form finishing.
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)

        val repository = GoalsRepositoryImpl.getInstance(activity)
        // The form closes at once and saves the goal on an io thread.
        waitUntil { repository.fetchCurrentGoalsDescTargetDate().blockingGet()?.isNotEmpty() == true }
        // Exactly one DistanceGoal must exist; single throws if there are none or several.
        val saved = repository.fetchCurrentGoalsDescTargetDate().blockingGet()!!.filterIsInstance<DistanceGoal>().single()
        assertEquals(ActivityType.RUN, saved.activityType)
        // The target is read in meters, whatever unit the entered 10 stands for, so the run below
        // can be sized against it.
        val target = saved.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

        val run = HistoricalTrip().apply {
            activityType = ActivityType.RUN
            // A minute ahead of now, so the run starts after the goal was saved.
            startDate = System.currentTimeMillis() + 60_000
            distance = target * 0.4
        }
        // The run is 0.4 of the target. For example, a 10000 m goal gets a 4000 m run, giving 40
        // percent and 4000 m of progress within 0.01. The completed run must update exactly this
        // one goal.
        val updated = repository.getUpdatedGoalsForCompletedTrip(run).blockingGet()!!.single()
        assertEquals(saved.uuid, updated.uuid)
        assertEquals(40, updated.completionPercent)
        assertEquals(target * 0.4, updated.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 0.01)
    }

    @Test
    fun aWorkoutsPerWeekGoalSetOnTheScreensIsSavedWithItsFrequencyTypeAndWeek() {
        val activity = goalForm(GoalType.RECURRING_ACTIVITY_FREQUENCY)
        // The activity type preselected in the spinner. The test never changes it, so the saved
        // goal must carry it.
        val offered = activity.findViewById<android.widget.Spinner>(R.id.inputTypeSpinner).selectedItem as ActivityType

        activity.findViewById<EditText>(R.id.frequencyInput).setText("4")
        activity.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        waitUntil { GoalsRepositoryImpl.getInstance(activity).fetchCurrentGoalsDescTargetDate().blockingGet()?.isNotEmpty() == true }

        val saved = GoalsRepositoryImpl.getInstance(activity).fetchCurrentGoalsDescTargetDate().blockingGet()!!.filterIsInstance<ActivityFrequencyGoal>().single()
        assertEquals(GoalType.RECURRING_ACTIVITY_FREQUENCY, saved.type)
        assertEquals(4, saved.frequency)
        assertEquals(offered, saved.activityType)
        // The test picks no time frame, yet the saved goal is expected to be weekly.
        assertEquals(TimeFrame.WEEK, saved.timeFrame)
    }
}
