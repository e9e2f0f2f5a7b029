/*
 * Starts the streak info activity with 10 points per week, a 50-point bonus and a 4-week cadence,
 * then reads the rendered Compose tree through its semantics nodes. The helper all flattens a node
 * and its descendants, and text reads a node's shown text. Together they let the test search every
 * text on screen and find the clickable cell holding a label. After invoking that cell's click,
 * the test polls the main looper until the activity records a started activity, then checks that
 * it is the profile settings container.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.loyalty.presentation.container.LoyaltyProfileSettingsFragmentContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The loyalty streak info page (a Compose screen): it states the points per week and the bonus with
 * its week cadence that it was opened with, and its first-day-of-week cell opens the profile
 * settings that hold that setting.
 */
@RunWith(AndroidHostRunner::class)
class LoyaltyStreakInfoPageActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Returns the node first, then each child's subtree in order. A node without children yields a
     * one-item list.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Returns null when the node has no Text property, so mapNotNull keeps only nodes that show
     * text. Several text parts are joined with ", ".
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    @Test
    fun thePageStatesTheStreakPointsAndItsCellOpensTheFirstDayOfWeekSetting() {
        val activity = Robolectric.buildActivity(LoyaltyStreakInfoPageActivity::class.java,
            LoyaltyStreakInfoPageActivity.newIntent(app, "https://shop.example/rewards", 10, 50, 4)).setup().get()
        // Runs the work posted to the main looper so Compose has composed before its semantics are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Reaches the Compose host two view levels below the content view. This relies on the
        // activity's view nesting and throws a cast error if that nesting changes.
        val compose = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        val nodes = all(compose.semanticsOwner.unmergedRootSemanticsNode)
        val texts = nodes.mapNotNull { text(it) }

        assertTrue(texts.toString(), "Log an activity in a week to earn 10 points." in texts)
        assertTrue(texts.toString(), "Keep your streak for 4 weeks to earn 50 bonus points." in texts)

        val cell = nodes.filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            all(n).any { text(it) == "Choose the first day of your week" } }.minBy { all(it).size }
        cell.config[SemanticsActions.OnClick].action!!.invoke()
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds, idling the looper each round. peekNextStartedActivity leaves
        // the intent in place, so nextStartedActivity below can still read it.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(LoyaltyProfileSettingsFragmentContainer::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
