package com.ixmevel.callevel.challenges.ui.detail.progressDetails.viewholder

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger

/**
 * The rows of a weekly challenge's all-weeks progress list: one a started week, with its progress
 * in percent (or activities done, for an activity count challenge).
 */
sealed class ChallengeDetailAllWeeksListComponents {
    /** The day of the current week (1-based) and the week's number of days. */
    data class CurrentProgressWeek(val day: Int, val daysInWeek: Int)

    data class WeeklyCumulativeDistanceProgress(
        val trigger: ChallengeTrigger,
        val week: Int,
        val currentProgressWeek: CurrentProgressWeek?,
        val progress: Int,
        val accumulatedDistanceMeters: Double
    ) : ChallengeDetailAllWeeksListComponents()

    data class WeeklyCumulativeTimeProgress(
        val trigger: ChallengeTrigger,
        val week: Int,
        val currentProgressWeek: CurrentProgressWeek?,
        val progress: Int,
        val accumulatedTime: Long
    ) : ChallengeDetailAllWeeksListComponents()

    data class WeeklySegmentProgress(
        val trigger: ChallengeTrigger,
        val week: Int,
        val currentProgressWeek: CurrentProgressWeek?,
        val progress: Int
    ) : ChallengeDetailAllWeeksListComponents()
}
