/*
 * Race distance choices for adaptive training onboarding. Each choice holds its distance in
 * meters, its plan length range in weeks, race-time bounds with a suggested time, and the id and
 * names used to store, report and look it up. Helpers derive the subtitle, the shortest plan in
 * days and the runs-per-week choices that fit the distance's workout-day range. The fromName and
 * fromValue functions map stored keys back to a choice and throw on unknown input.
 */
package com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer
import android.content.Context

import androidx.annotation.StringRes

import com.ixmevel.callevel.trips.R

enum class AdaptiveTrainingRaceDistanceAnswer(
    private val minWorkoutDays: Int,
    private val maxWorkoutDays: Int,
    val magnitudeMeters: Double,
    @StringRes val singularStringResId: Int,
    val weeksLengthLower: Int,
    val weeksLengthUpper: Int,
    val minRaceTime: Int,
    val maxRaceTime: Int,
    val suggestedRaceTime: Int,
    override val value: Int,
    @StringRes override val stringResId: Int,
    override val serverName: String,
    val analyticsName: String,
) : MultiChoiceAnswer {
    /**
     * Arguments follow constructor order: min and max workout days, meters, singular label, week
     * range, min, max and suggested race time, value, label, server name, analytics name.
     */
    FIVE_K(2, 6, 5000.0,
        R.string.trip_records_5K, 5, 16, 13, 60, 28, 0,
        R.string.global_raceType_fiveK,
        "5k",
        "5k"
    ),
    TEN_K(2, 6, 10000.0,
        R.string.trip_records_10K, 5, 16, 27, 120, 56, 1,
        R.string.global_raceType_tenK,
        "10k",
        "10k"
    ),
    HALF_MARATHON(2, 6, 21097.5,
        R.string.trip_records_halfMarathon, 10, 16, 60, 240, 118, 2,
        R.string.trip_records_halfMarathon,
        "half marathon",
        "half-marathon"
    ),
    MARATHON(3, 6, 42195.0,
        R.string.trip_records_marathon, 12, 20, 120, 420, 236, 3,
        R.string.trip_records_marathon,
        "marathon",
        "marathon"
    ),
    FIVE_MILES(2, 6, 8046.72,
        R.string.global_raceType_fiveMile, 5, 16, 23, 90, 45, 4,
        R.string.rxWorkouts_onboarding_race_type_5_miles,
        "5 miles",
        "5-miles"
    ),
    TEN_MILES(2, 6, 16093.4,
        R.string.global_raceType_tenMile, 8, 16, 45, 240, 90, 5,
        R.string.rxWorkouts_onboarding_race_type_10_miles,
        "10 miles",
        "10-miles"
    );

    override fun getSubtitleDisplayText(appContext: Context): String =
        appContext.getString(R.string.trainingPlan_weeksRange, weeksLengthLower, weeksLengthUpper)

    /**
     * For example, MARATHON has a weeksLengthLower of 12, which gives 84 days.
     */
    fun getMinimumTimeFrameDays(): Int = weeksLengthLower * 7

    /**
     * Both bounds are inclusive. For example, MARATHON keeps the answers whose value is 3 to 6,
     * and every other distance keeps 2 to 6.
     */
    fun getRunsPerWeekOptions(): List<RunsPerWeekAnswer> =
        RunsPerWeekAnswer.values().filter { minWorkoutDays <= it.value && it.value <= maxWorkoutDays }

    companion object {
        /**
         * Matching uses serverName, not analyticsName, and the two differ for HALF_MARATHON ("half
         * marathon" against "half-marathon").
         */
        fun fromName(name: String): AdaptiveTrainingRaceDistanceAnswer =
            values()
                .firstOrNull { it.serverName == name }
                ?: throw IllegalArgumentException("No RaceDistanceAnswer for name: $name")

        @JvmStatic
        fun fromValue(value: Int): AdaptiveTrainingRaceDistanceAnswer =
            values()
                .firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("No RaceDistanceAnswer for value: $value")
    }
}
