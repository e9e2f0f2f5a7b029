package com.ixmevel.callevel.goals.detailed.wrapper

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.ManualBaseActivityFragment
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.insights.RaceGoalInsightFragment
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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

    /** A run of 13 miles logged by hand in [duration] (h:mm:ss), then the post-trip screens. */
    private fun logThirteenMiles(duration: String) {
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.requireView().findViewById<EditText>(com.ixmevel.callevel.pro.R.id.distance_editText).setText("13")
        entry.requireView().findViewById<EditText>(com.ixmevel.callevel.pro.R.id.duration_editText).setText(duration)
        entry.requireView().findViewById<View>(com.ixmevel.callevel.pro.R.id.manual_input_save).performClick()
        com.ixmevel.callevel.friends.waitUntil { manual.isFinishing }
        Robolectric.buildActivity(LiveTripLanderActivity::class.java, Intent(app, LiveTripLanderActivity::class.java)
            .putExtra("handle_manual_completion", true).putExtras(shadowOf(manual).resultIntent)).setup()
    }

    @Test
    fun aRunFasterThanTheWeeksOtherRunShowsTheImprovementPerMile() {
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).setHasElite(true)
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        // A half marathon goal set yesterday; no similar runs before it, so this week's runs are compared.
        val goal = "[{\"uuid\":\"${UUID.randomUUID()}\",\"goalType\":2,\"startDate\":${now - day},\"targetDate\":${now + 30 * day}," +
            "\"jsonData\":{\"RaceActivityType\":\"Running\",\"raceType\":\"HalfMarathon\",\"targetPace\":600}}]"
        social.post("pushGoalsList", me.token, "addedOrModifiedGoals=${java.net.URLEncoder.encode(goal, "UTF-8")}")
        // 13 miles at about 10:00 a mile, then the latest at 9:00 a mile: a minute a mile faster.
        logThirteenMiles("2:10:06")
        logThirteenMiles("1:57:00")

        val (_, list) = openGoalList()
        var line = ""
        com.ixmevel.callevel.friends.waitUntil {
            layOut(list.requireView())
            val insight = list.childFragmentManager.findFragmentByTag("currentInsightFragment") as? RaceGoalInsightFragment
            // The insight's own second line, not the like-named lines of the trip rows above it.
            val column = insight?.view?.findViewById<View>(R.id.graphTitle)?.parent as? ViewGroup
            line = column?.let { c -> (0 until c.childCount).map { c.getChildAt(it) }.firstOrNull { it.id == R.id.secondLineText } as? TextView }
                ?.text?.toString() ?: ""
            line.isNotEmpty()
        }
        assertTrue("line: $line", line.endsWith(" " + app.getString(R.string.global_paceMi, "1:00")))
    }
}
