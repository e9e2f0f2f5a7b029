/*
 * Abstract FrameLayout base for one goal row: each instance inflates its subclass's layout when
 * constructed, holds either a Goal or a goals.model Goal, and draws it each time it is attached to
 * a window. The companion factories pick the concrete subclass from the goal type, store the goal
 * and display mode, and then add the view to the given container, so the goal is set before
 * attachment triggers populateViewWithGoal.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.Goal as ModelGoal
import com.ixmevel.callevel.goals.type.WeeklyFrequencyGoalProgressView

/**
 * Represents a goal within a list of goals.
 *
 *
 * Construction should be done by calling [GoalProgressView.createInContainer]
 */
abstract class GoalProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
: FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read in onAttachedToWindow only when modelGoal is null; a view attached before a factory has
     * set one of the two throws UninitializedPropertyAccessException.
     */
    private lateinit var goal: Goal

    /**
     * Set instead of [goal] when the view shows a goal of goals.model (the me-tab goals cell).
     */
    private var modelGoal: ModelGoal? = null

    var progressViewMode: ProgressViewMode = ProgressViewMode.REGULAR
        private set

    init {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, the layout's views become children of this FrameLayout before
        // any goal is known.
        inflater.inflate(layoutResource, this, true)
    }

    protected abstract val layoutResource: Int

    enum class ProgressViewMode {
        COMPACT, REGULAR
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A model goal takes precedence over goal, and population reruns on every attach, so a
        // view that is removed and re-added is redrawn from the stored goal.
        modelGoal?.let { populateViewWithGoal(it) } ?: populateViewWithGoal(goal)
    }


    protected abstract fun populateViewWithGoal(goal: Goal)
    protected abstract fun populateViewWithGoal(goal: ModelGoal)

    companion object {
        @JvmStatic
        fun createInContainer(context: Context, container: ViewGroup, goal: Goal, progressViewMode: ProgressViewMode): GoalProgressView {

            // FINISH_RACE gets the race view, ACTIVITY_FREQUENCY gets the weekly-frequency view,
            // and every other type gets the default view.
            val consolidatedView: GoalProgressView = when (goal.type) {
                GoalType.FINISH_RACE -> {
                    RaceGoalProgressView(context)
                }
                GoalType.ACTIVITY_FREQUENCY -> {
                    WeeklyFrequencyGoalProgressView(context)
                }
                else -> {
                    DefaultGoalProgressView(context)
                }
            }

            // Set the goal, so we can update the views when they are attached to the window.
            consolidatedView.goal = goal
            consolidatedView.progressViewMode = progressViewMode

            // Must stay after the assignments: adding to an attached container attaches this view
            // at once, which runs onAttachedToWindow, and that needs the goal.
            container.addView(consolidatedView)

            return consolidatedView
        }

        /**
         * The same views for a goal of goals.model.
         */
        @JvmStatic
        fun createInContainer(context: Context, container: ViewGroup, goal: ModelGoal, progressViewMode: ProgressViewMode): GoalProgressView {
            val consolidatedView: GoalProgressView = when (goal.type) {
                GoalType.FINISH_RACE -> RaceGoalProgressView(context)
                GoalType.ACTIVITY_FREQUENCY -> WeeklyFrequencyGoalProgressView(context)
                else -> DefaultGoalProgressView(context)
            }
            consolidatedView.modelGoal = goal
            consolidatedView.progressViewMode = progressViewMode
            container.addView(consolidatedView)
            return consolidatedView
        }
    }
}
