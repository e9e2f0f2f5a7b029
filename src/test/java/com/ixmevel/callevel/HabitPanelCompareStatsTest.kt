package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.startscreen.habitPanel.data.HabitPanelRepository
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.ui.pane.goal.GoalHabitPane
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitButtonUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitCircularButtonName
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPaneUiState
import com.ixmevel.callevel.ui.R as UiR
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The habit panel's compare pane: a run logged by hand today counts in this week's totals, and
 * last week stays empty.
 */
@RunWith(AndroidHostRunner::class)
class HabitPanelCompareStatsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @Before
    fun setUp() {
        // The kilometre setting is stored before logging in. The "8.00" distance asserted later
        // depends on kilometres being the unit in effect.
        val me = social.createAccount("mia@example.com", "Mia Runner")
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    @Test
    fun aRunLoggedTodayCountsInThisWeekNotLastWeek() {
        // The running intent preselects a run, so the entry screen adds the distance fragment
        // under the tag looked up below.
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        // Runs the fragment work queued during setup, so the tagged fragment exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.distanceEditText.setText("8")
        entry.durationEditText.setText("40:00")
        entry.saveButton.performClick()
        // Runs the main-thread work that the save click queued.
        shadowOf(Looper.getMainLooper()).idle()

        // The run is stored on a background thread.
        fun compare() = runBlocking { HabitPanelRepository.newInstance(app).getCompareStats(Locale.US) }
        // Each poll calls compare() again, building a new repository, until this week's count
        // reads the string "1".
        waitUntil { compare().thisWeek.activityCount == "1" }
        // Read once more after the wait, so every assertion below checks the same result.
        val stats = compare()

        // The whole result is the failure message, so a mismatch shows every field.
        assertEquals(stats.toString(), "1", stats.thisWeek.activityCount)
        // The typed 8, with kilometres set and Locale.US, is expected back with two decimals as
        // "8.00".
        assertEquals("8.00", stats.thisWeek.totalDistance)
        // The run is logged today, so it must fall only in this week.
        assertEquals("0", stats.lastWeek.activityCount)
    }

    /** A tap on a recurring goal's card in the goal pane runs the goal's own tap. */
    @Test
    fun aTapOnAGoalCardRunsTheGoalsTap() {
        var tapped = false
        // The numbers agree with each other: progress 0.5 of a 20.0 target leaves 10.0 to go. Only
        // onClick matters to the assertion.
        val goal = GoalHabitPaneData.RecurringGoalsHabitPaneData(
            uuid = "goal-1", locale = Locale.US, isMetric = true, goal = TotalDistanceGoal(),
            goalData = GoalData.BaseGoalData(goalType = GoalType.RECURRING_TOTAL_DISTANCE, progress = 0.5f, target = 20.0,
                goalActivityTypeIconResId = UiR.drawable.ic_habit_goals, amountToGo = 10.0),
            onClick = { tapped = true }
        )
        // The Goals state needs a panel button; its click does nothing and is never used.
        val button = HabitButtonUiState(UiR.drawable.ic_habit_goals, UiR.string.goals_heading, HabitCircularButtonName.GOALS, onClick = {})
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.setContent { GoalHabitPane(HabitPaneUiState.Goals(isLoading = false, panelButton = button, goalsData = listOf(goal))) }
        // Robolectric draws no frame, so the lazy row's layout pass is asked for.
        var compose: View = host.findViewById(android.R.id.content)
        // Follows the first child at each level until the Compose root is reached. A view that is
        // not a ViewGroup met first would throw ClassCastException.
        while (compose !is ViewRootForTest) compose = (compose as ViewGroup).getChildAt(0)
        compose.requestLayout()
        // Running the looper carries out the requested layout, so the lazy row's items have
        // semantics nodes.
        shadowOf(Looper.getMainLooper()).idle()

        // Depth-first search for the node whose test tag equals the goal's uuid. It returns the
        // first match, or null if none is found.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.TestTag) == "goal-1") node else node.children.firstNotNullOfOrNull { find(it) }
        // The unmerged tree keeps the card's own node and its tag. If no card carries the tag, !!
        // fails the test here.
        val card = find(compose.semanticsOwner.unmergedRootSemanticsNode)!!
        // Calls the card's OnClick semantics action directly, without a simulated touch. If the
        // card has no click action, nothing is called and the assertion below fails.
        card.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()

        assertTrue("the card took no tap", tapped)
    }
}
