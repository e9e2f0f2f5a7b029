package com.ixmevel.callevel.me.welcometork.domain

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.ui.R

/**
 * A first step the Welcome card offers. Remote config lists the offered ones by name; isCompleted
 * and action are filled in by the repository when the list is loaded.
 */
enum class WelcomeToRkMilestone(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val iconResId: Int
) {
    TRACK_SHORT_ACTIVITY(
        R.string.welcome_to_rk_milestone_track_short_activity_title,
        R.string.welcome_to_rk_milestone_track_short_activity_subtitle,
        R.drawable.ic_welcome_to_rk_track_short_activity
    ),
    CREATE_GOAL(
        R.string.welcome_to_rk_milestone_create_goal_title,
        R.string.welcome_to_rk_milestone_create_goal_subtitle,
        R.drawable.ic_welcome_to_rk_create_goal
    ),
    START_GUIDED_WORKOUT(
        R.string.welcome_to_rk_milestone_start_guided_workout_title,
        R.string.welcome_to_rk_milestone_start_guided_workout_subtitle,
        R.drawable.ic_welcome_to_rk_start_guided_workout
    ),
    SET_WORKOUT_REMINDER(
        R.string.welcome_to_rk_milestone_set_workout_reminder_title,
        R.string.welcome_to_rk_milestone_set_workout_reminder_subtitle,
        R.drawable.ic_welcome_to_rk_set_workout_reminder
    );

    var isCompleted: Boolean = false

    /**
     * Opens the screen where the milestone is done; nothing until the repository sets it.
     */
    private var onAction: () -> Unit = {}

    val action: () -> Unit get() = onAction

    fun setAction(action: () -> Unit) {
        onAction = action
    }
}
