package com.ixmevel.callevel.goals

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixmevel.callevel.goals.extensions.getGoalDrawable
import com.ixmevel.callevel.goals.model.GoalType

/**
 * [GoalDrawableProvider] provides a tinted drawable for Goal
 *
 * @constructor Create empty [GoalDrawableProvider]
 */
class GoalDrawableProvider {
    /**
     * Get the drawable for a specific [Goal]
     *
     * @param context the [Context]
     * @param goal the [Goal] to determine the drawable for
     * @return a drawable based on [Goal] completion state
     */
    fun getDrawableForGoal(context: Context, goal: Goal): Drawable {
        // The !! throws if the resource for the goal type cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, goal.type.getGoalDrawable())!!.mutate()
        val completionPercent = goal.completionPercent

        // Active goals always get the default tint, whatever their completion. Inactive goals
        // below 100 percent are tinted unachieved, and those at 100 or above are tinted completed.
        if (goal.isActiveGoal) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context,
                GoalTint.DEFAULT.color
            ))
        } else if (completionPercent < 100) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context,
                GoalTint.UNACHIEVED.color
            ))
        } else {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context,
                GoalTint.COMPLETED.color
            ))
        }

        return drawable
    }

    /**
     * With no goal state to check, this overload always applies the default tint.
     */
    fun getDrawableForGoal(context: Context, goalType: GoalType): Drawable {
        val drawable = ContextCompat.getDrawable(context, goalType.getGoalDrawable())!!
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, GoalTint.DEFAULT.color))
        return drawable
    }


}
