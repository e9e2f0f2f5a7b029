/*
 * Shows a live countdown to a goal's target date in the race-countdown layout, accepting either
 * goal type through populateViewWithGoal. Both overloads route to startCountdown. That method
 * finds the day, hour, minute and second views, clears the shared Handler's queue and starts a
 * ClockUpdater on it. The same queue is cleared on detach, so no pending tick runs after the view
 * leaves the window.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.TextView
import com.ixmevel.callevel.core.util.ClockUpdater
import com.ixmevel.callevel.goals.model.Goal as ModelGoal
import java.util.Date

class RaceGoalProgressView: GoalProgressView {
    private var handler: Handler = Handler()

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr)

    override val layoutResource: Int get() {
        return R.layout.goal_race_countdown_bottom
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun populateViewWithGoal(goal: Goal) {
        startCountdown(goal.targetDate)
    }

    override fun populateViewWithGoal(goal: ModelGoal) {
        startCountdown(goal.targetDate)
    }

    private fun startCountdown(targetDate: Date?) {
        val daysView: TextView = findViewById<TextView>(R.id.days)
        val hoursView: TextView = findViewById<TextView>(R.id.hours)
        val minutesView: TextView = findViewById<TextView>(R.id.minutes)
        val secondsView: TextView = findViewById<TextView>(R.id.seconds)

        // Clearing first means that rebinding to another goal replaces the running countdown
        // rather than adding a second one.
        handler.removeCallbacksAndMessages(null)

        // Posting with 0 starts the first update at once; a null target date is passed through
        // unchanged.
        ClockUpdater(handler, daysView, hoursView, minutesView, secondsView, targetDate).postToHandler(0)
    }
}
