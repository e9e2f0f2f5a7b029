/*
 * Declares what a workout's detail view shows: title and description, then each interval's title
 * plus set title and background color, or pace text for recovery; every value is nullable.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details

interface IAdaptiveWorkoutViewModel {
    val workoutTitle: String?
    val workoutDescription: String?

    val warmupIntervalTitle: String?
    val warmupIntervalSetTitle: String?
    val warmupIntervalBackgroundColor: Int?

    val mainIntervalTitle: String?
    val mainIntervalSetTitle: String?
    val mainIntervalBackgroundColor: Int?

    val recoveryIntervalTitle: String?
    val recoveryIntervalPaceText: String?

    val cooldownIntervalTitle: String?
    val cooldownIntervalSetTitle: String?
    val cooldownIntervalBackgroundColor: Int?
}
