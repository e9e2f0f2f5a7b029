/*
 * Creates a total distance goal through SelectGoalActivity, then waits for it to be saved and
 * synced. It then opens EditGoalActivity with that goal as an extra and saves a new distance
 * there. The two screens are tied by the goal's uuid: the edit must change the one stored goal's
 * distance, not add a second goal. totalDistanceForm repeats the type-list layout and click used
 * by the goal selection test.
 */
package com.ixmevel.callevel.goals.type

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.io.sync.GoalSyncSettingsImpl
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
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
 * A goal opened on its edit screen (as the goal details' edit menu opens it): a new distance set
 * there replaces the goal's target, keeping the goal.
 */
@RunWith(AndroidHostRunner::class)
class EditGoalActivityTest {

    private val social = SocialServer()

    @Before
    fun setUp() {
        social.logIn(social.createAccount("goals@example.com", "Goal Setter"))
    }

    @After
    fun tearDown() = social.stop()

    /** Opens the goal screens and picks the total distance goal from the type list. */
    private fun totalDistanceForm(): SelectGoalActivity {
        val activity = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        // Rows are only bound after measure and layout, so the list gets a fixed 1080 by 4000 area
        // before its holder is looked up.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val totalDistanceRow = GoalType.supportedGoalTypes.indexOf(GoalType.TOTAL_DISTANCE)
        list.findViewHolderForAdapterPosition(totalDistanceRow)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aDistanceSetOnTheEditScreenReplacesTheGoalsTarget() {
        val form = totalDistanceForm()
        form.findViewById<EditText>(R.id.distanceEditText).setText("10")
        // Taken before the click, so a sync finishing after the save leaves lastGoalSyncTime at or
        // past this moment.
        val saved = System.currentTimeMillis()
        form.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        waitUntil { form.isFinishing }
        val repository = GoalsRepositoryImpl.getInstance(form)
        // The form closes at once and saves the goal on an io thread.
        waitUntil { repository.fetchCurrentGoalsDescTargetDate().blockingGet()?.isNotEmpty() == true }
        // Its push-then-pull sync then reloads the goal from the server; the edit comes after it.
        val syncSettings = GoalSyncSettingsImpl.newInstance(form)
        waitUntil { syncSettings.lastGoalSyncTime.time >= saved }
        // Fails the test if the wait above ended without a sync.
        assertTrue(syncSettings.lastGoalSyncTime.time >= saved)
        val created = repository.fetchCurrentGoalsDescTargetDate().blockingGet()!!.single() as DistanceGoal
        // The stored target in meters for the entered 10. The edited value is checked against this
        // rather than against a fixed meter count.
        val tenUnits = created.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

        // The created goal, uuid included, is handed to the edit screen as an extra under
        // INTENT_KEY_GOAL.
        val intent = android.content.Intent(form, EditGoalActivity::class.java).putExtra(EditGoalActivity.INTENT_KEY_GOAL, created)
        val edit = Robolectric.buildActivity(EditGoalActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val field = edit.findViewById<EditText>(R.id.distanceEditText)
        // Replaces the prefilled distance; 25 over 10 scales the stored meters by 2.5.
        field.setText("25")
        edit.findViewById<android.view.View>(R.id.setGoalButton).performClick()
        waitUntil { edit.isFinishing }
        // Polls until the single goal's distance is 2.5 times the original within half a meter,
        // for example 10000 m becoming 25000 m. singleOrNull keeps the wait going while there are
        // zero or several goals.
        waitUntil {
            val goal = repository.fetchCurrentGoalsDescTargetDate().blockingGet()?.singleOrNull() as? DistanceGoal
            goal != null && Math.abs(goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) - tenUnits * 2.5) < 0.5
        }

        val goals = repository.fetchCurrentGoalsDescTargetDate().blockingGet()!!
        val edited = goals.single() as DistanceGoal
        // The same uuid means the goal was edited in place, not replaced by a new one.
        assertEquals(created.uuid, edited.uuid)
        assertEquals(tenUnits * 2.5, edited.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 0.5)
    }
}
