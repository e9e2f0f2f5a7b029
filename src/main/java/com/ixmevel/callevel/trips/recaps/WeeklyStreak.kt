package com.ixmevel.callevel.trips.recaps

/** The streak a weekly recap shows. */
sealed class WeeklyStreak {
    object None : WeeklyStreak()

    /** Active at least once a week for [numWeeks] weeks in a row. */
    data class OncePerWeek(val numWeeks: Int) : WeeklyStreak()

    /** Active at least twice a week for [numWeeks] weeks in a row. */
    data class TwicePerWeek(val numWeeks: Int) : WeeklyStreak()

    /** No activity for [daysSinceLastTrip] days; [hasGo] tells whether the user has the Go subscription. */
    data class Inactive(val daysSinceLastTrip: Int, val hasGo: Boolean) : WeeklyStreak()
}
