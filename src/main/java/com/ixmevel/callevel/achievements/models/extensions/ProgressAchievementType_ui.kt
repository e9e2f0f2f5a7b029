/*
 * Maps each progress achievement type to the drawable and string resource IDs used to show it.
 * Every getter is an exhaustive when over the enum, so a new constant fails compilation until each
 * property gets a branch. The getter annotations let lint check that the IDs reach matching
 * resource APIs.
 */
package com.ixmevel.callevel.achievements.models.extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.models.enums.ProgressAchievementType

@get:DrawableRes
val ProgressAchievementType.badge: Int
    get() = when (this) {
        ProgressAchievementType.MY_FIRST_STEPS -> R.drawable.ic_badge_my_first_steps
    }

@get:StringRes
val ProgressAchievementType.subtitleInProgress: Int
    get() = when (this) {
        ProgressAchievementType.MY_FIRST_STEPS -> R.string.progress_achievements_my_first_steps_description
    }

/**
 * Unlike the other mappings, this resource name carries no achievement type.
 */
@get:StringRes
val ProgressAchievementType.subtitleComplete: Int
    get() = when (this) {
        ProgressAchievementType.MY_FIRST_STEPS -> R.string.progress_achievements_subtitle_completed
    }

@get:StringRes
val ProgressAchievementType.title: Int
    get() = when (this) {
        ProgressAchievementType.MY_FIRST_STEPS -> R.string.progress_achievements_my_first_steps_title
    }
