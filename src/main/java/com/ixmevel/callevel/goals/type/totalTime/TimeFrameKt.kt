/*
 * Maps each TimeFrame to its UI string resources, a fixed int code and an analytics name; every
 * when is exhaustive, so a new constant must be added to each one.
 */
@file:JvmName("TimeFrameKt")

package com.ixmevel.callevel.goals.type.totalTime

import androidx.annotation.StringRes
import com.ixmevel.callevel.goals.R

/**
 * TimeFrame.fromValue looks constants up by this id, so these ids must stay distinct.
 */
@get:StringRes
val TimeFrame.displayLabel: Int
    get() = when (this) {
        TimeFrame.WEEK -> R.string.me_weekly
        TimeFrame.MONTH -> R.string.me_monthly
        TimeFrame.YEAR -> R.string.me_yearly
        TimeFrame.NONE -> R.string.global_none
    }


@get:StringRes
val TimeFrame.displaySubtitle: Int
    get() = when (this) {
        TimeFrame.WEEK -> R.string.goal_insights_this_week_label
        TimeFrame.MONTH -> R.string.goal_insights_this_month_label
        TimeFrame.YEAR -> R.string.goal_insights_this_year_label
        TimeFrame.NONE -> R.string.global_none
    }

@get:StringRes
val TimeFrame.repeatsDisplayLabel: Int
    get() = when (this) {
        TimeFrame.WEEK -> R.string.goals_repeats_weekly
        TimeFrame.MONTH -> R.string.goals_repeats_monthly
        TimeFrame.YEAR -> R.string.goals_repeats_yearly
        TimeFrame.NONE -> R.string.global_none
    }

/**
 * The codes are written out rather than taken from ordinal, so reordering the enum leaves them
 * unchanged.
 */
val TimeFrame.asInt: Int
    get() = when (this) {
        TimeFrame.WEEK -> 0
        TimeFrame.MONTH -> 1
        TimeFrame.YEAR -> 2
        TimeFrame.NONE -> 3
    }

val TimeFrame.analytics: String
    get() = when (this) {
        TimeFrame.WEEK -> "Weekly"
        TimeFrame.MONTH -> "Monthly"
        TimeFrame.YEAR -> "Yearly"
        TimeFrame.NONE -> "None"
    }
