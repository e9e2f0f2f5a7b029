/*
 * Shows progress towards a weekly-frequency goal in a tracking progress bar. Each
 * populateViewWithGoal overload casts its goal to that line's weekly-frequency type, then passes
 * frequency, current progress and completion percent to populate. Populate fills the bar taken
 * from the layout named by layoutResource.
 */
package com.ixmevel.callevel.goals.type

import android.content.Context
import android.util.AttributeSet

import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.GoalProgressView
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal as ModelGoal
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal as WeeklyFrequencyGoal
import com.ixmevel.callevel.ui.TrackingProgressBar

/**
 * UI for progress towards a Weekly Frequency goal.
 */
class WeeklyFrequencyGoalProgressView : GoalProgressView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val layoutResource: Int
        get() = R.layout.goal_progressbar_goal_bottom

    /**
     * A goal of the older goals.Goal line: its weekly-frequency class carries the same fields.
     */
    override fun populateViewWithGoal(goal: Goal) {
        // A goal of any other type makes this cast throw ClassCastException, so callers must pass
        // only weekly-frequency goals.
        goal as com.ixmevel.callevel.goals.WeeklyFrequencyGoal
        populate(goal.frequency, goal.currentProgressValue, goal.completionPercent)
    }

    override fun populateViewWithGoal(goal: ModelGoal) {
        goal as WeeklyFrequencyGoal
        populate(goal.frequency, goal.currentProgressValue, goal.completionPercent)
    }

    private fun populate(frequency: Int, currentValue: Int, completionPercentage: Int) {
        val goalProgressBar: TrackingProgressBar = findViewById(R.id.meGoalProgressBar)

        // Compact mode is only switched on here; in any other mode the bar keeps whatever setting
        // it already had.
        if (progressViewMode == ProgressViewMode.COMPACT) {
            goalProgressBar.compactMode = true
        }
        val focusArrow = TrackingProgressBar.TrackingProgress.FocusArrow(TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN, R.style.TrackingProgressBar_Limits_Start, R.style.TrackingProgressBar_Limits_End)

        // The percentage drives the bar fill, and the label is formatted from current value then
        // target, so 2 of 3 workouts passes (2, 3).
        goalProgressBar.trackingProgress = TrackingProgressBar.TrackingProgress(completionPercentage, TrackingProgressBar.TrackingProgress.ProgressBarStyle(R.drawable.background_low_tracking_progress_bar), context.getString(R.string.weeklyFrequencyGoalInsight_workouts, currentValue, frequency), "", focusArrow, null)
    }
}
