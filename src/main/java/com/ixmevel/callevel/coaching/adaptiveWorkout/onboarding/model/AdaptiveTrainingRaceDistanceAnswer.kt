/*
 * Enumerates the race distances offered in adaptive training onboarding. Each entry carries its
 * allowed workout days, distance in meters, plan length in weeks and race time bounds in minutes.
 * Stored answers are resolved back to entries by serverName or by value, and each entry narrows
 * RunsPerWeekAnswer to the run counts it permits.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model

import android.content.Context
import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer

/*
    | Category   | Days Per Week | Time Frame (weeks) |
    |------------|---------------|--------------------|
    | 1 (5K)     | 2-6           | 5-16               |
    | 2 (10K)    | 2-6           | 5-16               |
    | 3 (13.1)   | 2-6           | 10-16              |
    | 4 (26.2)   | 3-6           | 12-20              |
    | 5 (5 mile) | 2-6           | 5-16               |
    | 6 (10 mile)| 2-6           | 8-16               |
*/
enum class AdaptiveTrainingRaceDistanceAnswer(
    private val minWorkoutDays: Int,
    private val maxWorkoutDays: Int,
    val magnitudeMeters: Double, // must be in meters
    @StringRes val singularStringResId: Int,
    private val weeksLengthLower: Int,
    private val weeksLengthUpper: Int,
    val minRaceTime: Int, // minutes
    val maxRaceTime: Int, // minutes
    val suggestedRaceTime: Int, // minutes
    override val value: Int,
    @StringRes override val stringResId: Int,
    override val serverName: String,
    val analyticsName: String,
): MultiChoiceAnswer {
    /**
     * Arguments follow constructor order: 2 to 6 days, 5000 meters, 5 to 16 weeks, 13 to 60
     * minutes with 28 suggested, value 0.
     */
    FIVE_K(2, 6, 5000.0, R.string.trip_records_5K, 5, 16, 13, 60, 28,0, R.string.global_raceType_fiveK,"5k","5k"),
    TEN_K(2,6,10000.0, R.string.trip_records_10K, 5,16,27,120,56,1, R.string.global_raceType_tenK,"10k","10k"),
    /**
     * serverName "half marathon" has a space where analyticsName has a hyphen, so the two names
     * are not interchangeable in fromName.
     */
    HALF_MARATHON(2,6,21097.5, R.string.trip_records_halfMarathon, 10,16,60,240,118,2, R.string.trip_records_halfMarathon,"half marathon","half-marathon"),
    MARATHON(3,6,42195.0, R.string.trip_records_marathon, 12,20,120,420, 236,3, R.string.trip_records_marathon,"marathon","marathon"),
    FIVE_MILES(2,6,8046.72, R.string.global_raceType_fiveMile, 5,16, 23,90,45,4, R.string.rxWorkouts_onboarding_race_type_5_miles,"5 miles","5-miles"),
    TEN_MILES(2,6,16093.4, R.string.global_raceType_tenMile,8,16,45,240,90,5, R.string.rxWorkouts_onboarding_race_type_10_miles, "10 miles", "10-miles");

    /**
     * Formats the week bounds into the subtitle, for example 10 and 16 for HALF_MARATHON.
     */
    override fun getSubtitleDisplayText(appContext: Context): String {
        return appContext.getString(R.string.trainingPlan_weeksRange, weeksLengthLower, weeksLengthUpper)
    }

    /**
     * Keeps RunsPerWeekAnswer entries whose value lies in minWorkoutDays..maxWorkoutDays
     * inclusive, in declaration order; MARATHON (3 to 6) drops TWO and yields THREE through SIX.
     */
    fun getRunsPerWeekOptions(): List<RunsPerWeekAnswer> {
        return RunsPerWeekAnswer.values()
            .filter { minWorkoutDays <= it.value }
            .filter { it.value <= maxWorkoutDays }
    }

    /**
     * Shortest plan length in days, from the lower week bound: MARATHON gives 12 * 7 = 84.
     */
    val minimumTimeFrameDays: Int
        get() = weeksLengthLower * 7

    companion object {
        /**
         * Exact match on serverName; "half-marathon" or any unmatched name throws
         * IllegalArgumentException instead of returning null.
         */
        fun fromName(name: String): AdaptiveTrainingRaceDistanceAnswer {
            return values().find { it.serverName == name}
                ?: throw IllegalArgumentException("No RaceDistanceAnswer for name: $name")
        }

        /**
         * Valid values run 0 to 5; any other number throws IllegalArgumentException.
         */
        fun fromValue(value: Int): AdaptiveTrainingRaceDistanceAnswer {
            return values().find { it.value == value }
                ?: throw IllegalArgumentException("No RaceDistanceAnswer for value: $value")
        }

    }
}
