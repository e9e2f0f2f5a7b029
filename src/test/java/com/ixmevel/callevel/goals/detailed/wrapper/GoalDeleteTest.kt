package com.ixmevel.callevel.goals.detailed.wrapper

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.goals.GoalsPagerAdapter
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.detailed.PersonalGoalsFragment
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import org.junit.After
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * Deleting a goal from the goals page (GoalsContainerActivity's menu, then the confirmation): the
 * goal, set on the goal screens and pushed to the server, is deleted there, and the pull that
 * follows takes it off the page and out of the phone's goals.
 */
@RunWith(AndroidHostRunner::class)
class GoalDeleteTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private val social = SocialServer()

    @Before
    fun setUp() {
        social.logIn(social.createAccount("goals@example.com", "Goal Setter"))
    }

    @After
    fun tearDown() = social.stop()


    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            idle()
            Thread.sleep(50)
        }
    }

    private fun goals() = GoalManager.newInstance(app).getCurrentGoalsAscTargetDate().blockingGet()

    @Test
    fun aDeletedGoalLeavesTheGoalsPage() {
        // A 10 km total distance goal set on the goal screens; the goal push stores it on the server.
        val select = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        idle()
        val types = select.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        types.layout(0, 0, 1080, 4000)
        types.findViewHolderForAdapterPosition(GoalType.supportedGoalTypes.indexOf(GoalType.TOTAL_DISTANCE))!!.itemView.performClick()
        idle()
        select.findViewById<EditText>(R.id.distanceEditText).setText("10")
        select.findViewById<View>(R.id.setGoalButton).performClick()
        com.ixmevel.callevel.friends.waitUntil { select.isFinishing }
        waitFor("the goal pushed") { goals().singleOrNull()?.webLastUpdate?.after(Date(0)) == true }
        val goal = goals().single()

        val page = Robolectric.buildActivity(GoalsContainerActivity::class.java, GoalsContainerActivity.callingIntent(app)).setup().get()
        idle()
        val wrapper = page.supportFragmentManager.findFragmentById(R.id.goalsContainer)!!
        // The page loads the goals on an io thread and puts the goal list in once they are there.
        waitFor("the goal list") { wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment")?.isAdded == true }
        val list = wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment") as PersonalGoalsFragment
        val pager = list.requireView().findViewById<ViewPager2>(R.id.pager)
        waitFor("the goal on the page") { (pager.adapter as GoalsPagerAdapter).itemCount == 1 }
        assertEquals(goal.uuid, (pager.adapter as GoalsPagerAdapter).getGoalAt(0).uuid)

        // Menu, Delete goal, then Delete in the confirmation.
        assertTrue(shadowOf(page).clickMenuItem(R.id.deleteGoal))
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // With no goal left, the page shows the goals landing in place of the goal list.
        waitFor("the goal off the page") { wrapper.childFragmentManager.findFragmentByTag("goalsLandingFragment")?.isAdded == true }
        assertTrue(!list.isAdded)
        assertTrue(goals().isEmpty())
        assertEquals(page.getString(R.string.goals_deletedSuccessfully), ShadowToast.getTextOfLatestToast())
    }

    /** Sets a goal of the type on the goal screens (type list, then the type's form). */
    private fun setGoal(type: GoalType, field: Int, value: String) {
        val select = Robolectric.buildActivity(SelectGoalActivity::class.java).setup().get()
        idle()
        val types = select.findViewById<RecyclerView>(R.id.goalsRecyclerView)
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        types.layout(0, 0, 1080, 4000)
        types.findViewHolderForAdapterPosition(GoalType.supportedGoalTypes.indexOf(type))!!.itemView.performClick()
        idle()
        select.findViewById<EditText>(field).setText(value)
        select.findViewById<View>(R.id.setGoalButton).performClick()
        com.ixmevel.callevel.friends.waitUntil { select.isFinishing }
    }

    @Test
    fun theGoalDeletedIsTheOneThePageOpenedAt() {
        setGoal(GoalType.TOTAL_DISTANCE, R.id.distanceEditText, "10")
        setGoal(GoalType.RECURRING_ACTIVITY_FREQUENCY, R.id.frequencyInput, "4")
        waitFor("the goals pushed") { goals().size == 2 && goals().all { it.webLastUpdate?.after(Date(0)) == true } }

        // The Me tab's goals cell opens the page at the goal tapped there, here the second one.
        val page = Robolectric.buildActivity(GoalsContainerActivity::class.java, GoalsContainerActivity.callingIntent(app, 1)).setup().get()
        idle()
        val wrapper = page.supportFragmentManager.findFragmentById(R.id.goalsContainer)!!
        waitFor("the goal list") { wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment")?.isAdded == true }
        val list = wrapper.childFragmentManager.findFragmentByTag("personalGoalsFragment") as PersonalGoalsFragment
        val pager = list.requireView().findViewById<ViewPager2>(R.id.pager)
        waitFor("the goals on the page") { (pager.adapter as GoalsPagerAdapter).itemCount == 2 }
        val first = (pager.adapter as GoalsPagerAdapter).getGoalAt(0)

        assertTrue(shadowOf(page).clickMenuItem(R.id.deleteGoal))
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the goal deleted") { goals().size == 1 }
        assertEquals(first.uuid, goals().single().uuid)
    }
}
