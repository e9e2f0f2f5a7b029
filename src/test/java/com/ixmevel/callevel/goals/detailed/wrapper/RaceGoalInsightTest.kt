package com.ixmevel.callevel.goals.detailed.wrapper

import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.insights.RaceGoalInsightFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.UUID

/**
 * A Go user who reads distances in miles sees the insight of a half marathon goal set on another
 * device: its graph of paces is titled per mile.
 */
@RunWith(AndroidHostRunner::class)
class RaceGoalInsightTest : GoalInsightsTestBase() {
    override val units = "mi"

    @Test
    fun aUserInMilesSeesTheRaceGoalsPaceGraphTitledPerMile() {
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).setHasElite(true)
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        // A half marathon to run at 10:00 a mile, in 30 days (the server names the race and activity).
        val goal = "[{\"uuid\":\"${UUID.randomUUID()}\",\"goalType\":2,\"startDate\":${now - day},\"targetDate\":${now + 30 * day}," +
            "\"jsonData\":{\"RaceActivityType\":\"Running\",\"raceType\":\"HalfMarathon\",\"targetPace\":600}}]"
        social.post("pushGoalsList", me.token, "addedOrModifiedGoals=${java.net.URLEncoder.encode(goal, "UTF-8")}")

        val (_, list) = openGoalList()
        var title = ""
        com.ixmevel.callevel.friends.waitUntil {
            layOut(list.requireView())
            val insight = list.childFragmentManager.findFragmentByTag("currentInsightFragment") as? RaceGoalInsightFragment
            title = insight?.view?.findViewById<TextView>(R.id.graphTitle)?.text?.toString() ?: ""
            title.isNotEmpty()
        }
        assertTrue("title: $title", title.endsWith(app.getString(R.string.global_min_per_mi)))
    }
}
