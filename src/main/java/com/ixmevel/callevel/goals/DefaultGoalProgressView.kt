/*
 * Fills a goal progress view with the goal's highlighted current title and its completion percent.
 * It accepts either goal class through two overloads, and both end in one private populate step.
 * The layout named by layoutResource must supply the progress bar that populate looks up.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import android.util.AttributeSet
import com.ixmevel.callevel.goals.model.Goal as ModelGoal
import com.ixmevel.callevel.ui.TrackingProgressBar

/**
 * Default progress view for a goal, showing its title and completion percent.
 */
class DefaultGoalProgressView : GoalProgressView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override val layoutResource: Int get() {
        return R.layout.goal_progressbar_goal_bottom
    }

    /**
     * Both overloads pass the same two values, so populate behaves the same whichever goal class
     * it gets.
     */
    override fun populateViewWithGoal(goal: Goal) {
        populate(goal.completionPercent, goal.getCurrentGoalTitle(true, context))
    }

    override fun populateViewWithGoal(goal: ModelGoal) {
        populate(goal.completionPercent, goal.getCurrentGoalTitle(true, context))
    }

    private fun populate(completionPercent: Int, currentGoalTitle: CharSequence) {

        val trackingProgressBar = findViewById<TrackingProgressBar>(R.id.meGoalProgressBar)

        // Compact mode is only ever switched on here; this method never sets the bar back to
        // non-compact.
        if (progressViewMode == GoalProgressView.ProgressViewMode.COMPACT) {
            trackingProgressBar.setCompactMode(true)
        }

        val focusArrow = TrackingProgressBar.TrackingProgress.FocusArrow(
            TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN,
            R.style.TrackingProgressBar_Limits_Start,
            R.style.TrackingProgressBar_Limits_End
        )

        val progressBarStyle =  TrackingProgressBar.TrackingProgress.ProgressBarStyle(
            R.drawable.background_low_tracking_progress_bar
        )

        // The same percent drives both the bar fill and its label: 40 gives a fill of 40 and the
        // goals_completionPercent string formatted with 40. The last argument is left null.
        val trackingProgress = TrackingProgressBar.TrackingProgress(
            completionPercent,
            progressBarStyle,
            currentGoalTitle.toString(),
            context.getString(
                R.string.goals_completionPercent,
                completionPercent
            ),
            focusArrow,
            null
        )

        trackingProgressBar.setTrackingProgress(trackingProgress)
    }
}
