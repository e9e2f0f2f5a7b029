package com.ixmevel.callevel.goals.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixmevel.callevel.goals.extensions.getGoalDrawable
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType

/**
 * Provides the goal type's drawable, tinted by the goal's state.
 */
class GoalDrawableProvider {
    /**
     * Active goals get the default tint; ended goals below 100 percent the unachieved tint, and
     * those at 100 or above the completed tint.
     */
    fun getDrawableForGoal(context: Context, goal: Goal): Drawable {
        val drawable = ContextCompat.getDrawable(context, goal.type.getGoalDrawable())!!.mutate()
        val tint = when {
            goal.isActiveGoal -> GoalTint.DEFAULT
            goal.completionPercent < 100 -> GoalTint.UNACHIEVED
            else -> GoalTint.COMPLETED
        }
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, tint.color))
        return drawable
    }

    /**
     * With no goal state to check, this overload always applies the default tint.
     */
    fun getDrawableForGoal(context: Context, goalType: GoalType): Drawable {
        val drawable = ContextCompat.getDrawable(context, goalType.getGoalDrawable())!!.mutate()
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, GoalTint.DEFAULT.color))
        return drawable
    }
}
