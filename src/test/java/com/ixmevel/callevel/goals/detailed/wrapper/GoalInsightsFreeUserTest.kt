/*
 * With elite turned off, sets the base class's 10 km goal and 4 km run, then opens the goal list.
 * It checks that the single goal is paged, that no fragment is tagged as the current insight, and
 * that the upsell view is visible.
 */
package com.ixmevel.callevel.goals.detailed.wrapper

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.goals.GoalsPagerAdapter
import com.ixmevel.callevel.goals.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A free user sees the insights upsell in place of the goal's insight. */
@RunWith(AndroidHostRunner::class)
class GoalInsightsFreeUserTest : GoalInsightsTestBase() {
    @Test
    fun aFreeUserSeesTheInsightsUpsellInsteadOfTheInsight() {
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).setHasElite(false)
        tenKilometreGoalWithAFourKilometreRun()

        val (_, list) = openGoalList()
        // The pager binds its pages only after measure and layout, so laying out before idling
        // lets the goal page build its views.
        layOut(list.requireView())
        idle()
        assertEquals(1, (list.requireView().findViewById<ViewPager2>(R.id.pager).adapter as GoalsPagerAdapter).itemCount)
        // A null lookup shows the insight fragment was never added for this user.
        assertEquals(null, list.childFragmentManager.findFragmentByTag("currentInsightFragment"))
        assertEquals(View.VISIBLE, list.requireView().findViewById<View>(R.id.goalsUpsellView).visibility)
    }
}
