/*
 * Picks a goal's icon from its type and tints it by status: completed at 100 percent or more,
 * unachieved once the end time has passed, and default otherwise.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ixmevel.callevel.goals.extensions.getGoalDrawable
import com.ixmevel.callevel.goals.model.GoalType
import java.util.Date

class GoalTypeUtils {
    fun getDrawableForGoal(context: Context, percentageCompleted: Int?, endTime: Date?, goalType: GoalType): Drawable {

        val drawable = ContextCompat.getDrawable(context, goalType.getGoalDrawable())
        // Because && binds tighter than ||, 60 with an end time now or earlier gives UNACHIEVED,
        // 60 with a future or null end time gives DEFAULT, and a null percentage always gives
        // DEFAULT.
        if (percentageCompleted != null && (percentageCompleted >= 100 || endTime != null && !endTime.after(Date()))) {
            if (percentageCompleted < 100) {
                DrawableCompat.setTint(drawable!!, ContextCompat.getColor(context, GoalTint.UNACHIEVED.color))
            } else {
                DrawableCompat.setTint(drawable!!, ContextCompat.getColor(context, GoalTint.COMPLETED.color))
            }
        } else {
            DrawableCompat.setTint(drawable!!, ContextCompat.getColor(context, GoalTint.DEFAULT.color))
        }
        return drawable
    }
}
