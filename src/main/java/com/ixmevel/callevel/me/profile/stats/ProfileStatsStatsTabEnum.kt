/*
 * Extension properties map each StatsTabEnum tab to its label, test id and average-stat label
 * resource. Each when is exhaustive, so a new tab must be added to all three.
 */
package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.R

val StatsTabEnum.stringRes: Int
    get() = when (this) {
        StatsTabEnum.WEEKLY_TAB -> R.string.me_weeks
        StatsTabEnum.MONTHLY_TAB -> R.string.me_months
        StatsTabEnum.YEARLY_TAB -> R.string.me_years
    }

val StatsTabEnum.testId: String
    get() = when (this) {
        StatsTabEnum.WEEKLY_TAB -> "weeks_time_frame_id".toTestId
        StatsTabEnum.MONTHLY_TAB -> "months_time_frame_id".toTestId
        StatsTabEnum.YEARLY_TAB -> "years_time_frame_id".toTestId
    }

/**
 * Weekly and monthly return plural resources but yearly returns a plain string, so callers must
 * resolve the Int with the matching resource lookup.
 */
val StatsTabEnum.avgStatStrRes: Int
    get() = when (this) {
        StatsTabEnum.WEEKLY_TAB -> R.plurals.me_weekly_avg_stat_label
        StatsTabEnum.MONTHLY_TAB -> R.plurals.me_monthly_avg_stat_label
        StatsTabEnum.YEARLY_TAB -> R.string.me_yearly_avg_stat_label
    }
