/*
 * Builds TotalTimeGoal instances with a chosen time frame, completion percent and target date. It
 * checks isActiveGoal and a Parcel round trip. A NONE time frame ends the goal on completion,
 * while a recurring one ends only when its target date has passed.
 */
package com.ixmevel.callevel.goals.type.totalTime

import android.app.Application
import android.os.Parcel
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** A total time goal: when it stops being active, and what survives handing it to another screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TotalTimeGoalTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24L * 3600 * 1000

    private fun goal(timeFrame: TimeFrame, completionPercent: Int, targetDate: Date?) = TotalTimeGoal().apply {
        activityType = ActivityType.RUN
        // 36000, which the parcel test expects back unchanged.
        duration = 3600L * 10
        this.timeFrame = timeFrame
        this.completionPercent = completionPercent
        this.targetDate = targetDate
    }

    @Test
    fun aOneOffGoalEndsOnceItIsComplete() {
        val inFuture = Date(System.currentTimeMillis() + 10 * day)
        assertTrue(goal(TimeFrame.NONE, 60, inFuture).isActiveGoal)
        // Same future date, only the percent differs: 60 stays active, 100 does not.
        assertFalse(goal(TimeFrame.NONE, 100, inFuture).isActiveGoal)
    }

    @Test
    fun aRecurringGoalStaysActiveWhenCompleteUntilItsTargetDatePasses() {
        assertTrue(goal(TimeFrame.MONTH, 100, Date(System.currentTimeMillis() + 10 * day)).isActiveGoal)
        // At 100 percent with ten days left the goal is still active, while at 40 percent with a
        // date one day past it is not.
        assertFalse(goal(TimeFrame.MONTH, 40, Date(System.currentTimeMillis() - day)).isActiveGoal)
    }

    @Test
    fun aParcelledGoalComesBackWithItsTargetAndTimeFrame() {
        val original = goal(TimeFrame.MONTH, 30, Date(System.currentTimeMillis() + 10 * day))
        val parcel = Parcel.obtain()
        original.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = TotalTimeGoal.createFromParcel(parcel)
        // Recycled only after reading, since the copy's fields come from the parcel.
        parcel.recycle()

        assertEquals(original.uuid, copy.uuid)
        assertEquals(36000L, copy.duration)
        assertEquals(ActivityType.RUN, copy.activityType)
        assertEquals(TimeFrame.MONTH, copy.timeFrame)
        assertEquals(30, copy.completionPercent)
        assertEquals(original.targetDate, copy.targetDate)
        // A MONTH time frame gives TOTAL_TIME_RECURRING after the round trip.
        assertEquals(GoalType.TOTAL_TIME_RECURRING, copy.type)
    }
}
