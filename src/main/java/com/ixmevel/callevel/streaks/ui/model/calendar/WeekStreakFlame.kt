package com.ixmevel.callevel.streaks.ui.model.calendar

/**
 * The flame beside a calendar week: hidden, reached (with the running streak count) or greyed out
 * (with the count the streak would reach).
 */
sealed class WeekStreakFlame {
    object Hidden : WeekStreakFlame()

    data class Achieved(
        val isWaterfall: Boolean,
        val runningStreakCount: Int,
    ) : WeekStreakFlame()

    data class UnachievedGrey(
        val potentialStreakCount: Int,
        val isOutstandingWeek: Boolean,
    ) : WeekStreakFlame()
}
