/*
 * With elite turned on, sets the base class's 10 km goal with a 4 km run and opens the goal list.
 * It then checks that the current insight is a total distance insight whose first line gives both
 * the progress and the distance covered, and that the upsell view is gone.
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

/** A Go user sees the total distance goal's insight, with the progress computed from the run. */
@RunWith(AndroidHostRunner::class)
class GoalInsightsGoUserTest : GoalInsightsTestBase() {
    @Test
    fun aGoUserSeesTheGoalsInsightWithTheProgressComputedFromTheRun() {
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).setHasElite(true)
        tenKilometreGoalWithAFourKilometreRun()

        val (page, list) = openGoalList()
        val deadline = System.currentTimeMillis() + 60_000
        var insight: androidx.fragment.app.Fragment? = null
        var line = ""
        // The insight is filled in asynchronously, so each pass lays out, idles and rereads the
        // first line. Polling stops once a percent sign appears or 60 seconds pass, and the
        // assertions below report either outcome.
        while (System.currentTimeMillis() < deadline) {
            layOut(list.requireView())
            idle()
            insight = list.childFragmentManager.findFragmentByTag("currentInsightFragment")
            line = insight?.view?.findViewById<TextView>(R.id.firstLineText)?.text?.toString() ?: ""
            if (line.contains("%")) break
            Thread.sleep(50)
        }
        assertTrue(insight is com.ixmevel.callevel.goals.insights.TotalDistanceGoalInsightFragment)
        // 4 km covered of a 10 km goal is 4 / 10 = 40 %.
        assertTrue("insight: $line", line.contains("40%"))
        // The distance is formatted from 4000 metres with the page as context, so the expected
        // text follows the user's units.
        val fourKm = com.ixmevel.callevel.ui.util.RKDisplayUtils.formatDistance(page, true, 4000.0, 2, true, true)!!
        assertTrue("insight: $line, expected $fourKm", line.contains(fourKm))
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.goalsUpsellView).visibility)
    }

}
