/*
 * Builds TotalDistanceGoal instances from the JSON fields the server sends. It checks
 * amountLeftToCompleteGoal, the type chosen by timeFrame, and a round trip through a Parcel.
 * completionPercent is set before setJsonData, and the fallback test relies on that percent.
 */
package com.ixmevel.callevel.goals.type.totalDistance

import android.app.Application
import android.os.Parcel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A total distance goal read from the server's JSON: its progress, what is left, its type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TotalDistanceGoalTest {

    private fun goalFromJson(distance: Double, progress: Double?, completionPercent: Int) =
        TotalDistanceGoal().apply {
            this.completionPercent = completionPercent
            setJsonData(JsonObject().apply {
                addProperty("ActivityType", "RUN")
                addProperty("Distance", distance)
                // CurrentProgressValue is left out entirely when progress is null.
                progress?.let { addProperty("CurrentProgressValue", it) }
            })
        }

    @Test
    fun withoutAProgressValueTheProgressComesFromTheCompletionPercent() {
        val goal = goalFromJson(5000.0, null, 40)
        // With no progress value, 40 percent of 5000 is 2000 done, leaving 3000.
        assertEquals(3000.0, goal.amountLeftToCompleteGoal.toDouble(), 0.001)
    }

    @Test
    fun progressBeyondTheTargetLeavesNothingToDo() {
        val goal = goalFromJson(10000.0, 12000.0, 100)
        // 12000 done against a 10000 target gives 0 left, not -2000.
        assertEquals(0, goal.amountLeftToCompleteGoal.toInt())
    }

    @Test
    fun onlyANoneTimeFrameMakesAOneOffGoalAndTheTypeSurvivesAParcel() {
        val goal = goalFromJson(5000.0, 1000.0, 20).apply { timeFrame = TimeFrame.NONE }
        assertEquals(GoalType.TOTAL_DISTANCE, goal.type)

        // Switched to WEEK after the NONE check, so the type read back from the parcel is
        // RECURRING_TOTAL_DISTANCE.
        goal.timeFrame = TimeFrame.WEEK
        val parcel = Parcel.obtain()
        goal.writeToParcel(parcel, 0)
        // Rewinds to the start so CREATOR reads what was just written.
        parcel.setDataPosition(0)
        val read = TotalDistanceGoal.CREATOR.createFromParcel(parcel)
        assertEquals(GoalType.RECURRING_TOTAL_DISTANCE, read.type)
        assertEquals(1000.0, read.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 0.001)
    }
}
