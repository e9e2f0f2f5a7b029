/*
 * Lists the race distances a user can pick during workout onboarding. Each entry carries its
 * allowed run days per week, its length in meters, a range of plan weeks, minimum, maximum and
 * suggested race times, a numeric value, and separate server and analytics names. The instance
 * methods turn these fields into run-frequency options, a minimum time frame and a subtitle. The
 * companion maps stored values or server names back to entries.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model

import android.content.Context
import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.MultiChoiceAnswer

/**
 * Entries pass their arguments by position, so reordering or inserting a parameter here shifts the
 * meaning of every entry below.
 */
enum class RaceDistanceAnswer(
    private val minWorkoutDays: Int,
    private val maxWorkoutDays: Int,
    val magnitudeMeters: Double,
    @param:StringRes val singularStringResId: Int,
    private val weeksLengthLower: Int,
    private val weeksLengthUpper: Int,
    val minRaceTime: Int,
    val maxRaceTime: Int,
    val suggestedRaceTime: Int,
    override val value: Int,
    @field:StringRes @get:StringRes @param:StringRes override val stringResId: Int,
    override val serverName: String,
    val analyticsName: String
) : MultiChoiceAnswer {

    FIVE_K(
        2,
        6,
        5000.0,
        R.string.trip_records_5K,
        5,
        16,
        13,
        60,
        28,
        0,
        R.string.global_raceType_fiveK,
        "5k",
        "5k"
    ),
    TEN_K(
        2,
        6,
        10000.0,
        R.string.trip_records_10K,
        5,
        16,
        27,
        120,
        56,
        1,
        R.string.global_raceType_tenK,
        "10k",
        "10k"
    ),
    HALF_MARATHON(
        2,
        6,
        21097.5,
        R.string.trip_records_halfMarathon,
        10,
        16,
        60,
        240,
        118,
        2,
        R.string.trip_records_halfMarathon,
        "half marathon",
        "half-marathon"
    ),
    /**
     * The marathon is the only entry needing at least 3 run days. Its race times are written as
     * products: the maximum is 3 * 140 = 420 and the suggestion is 4 * 59 = 236.
     */
    MARATHON(
        3,
        6,
        42195.0,
        R.string.trip_records_marathon,
        12,
        20,
        120,
        3 * 140,
        4 * 59,
        3,
        R.string.trip_records_marathon,
        "marathon",
        "marathon"
    ),
    FIVE_MILES(
        2,
        6,
        8046.72,
        R.string.global_raceType_fiveMile,
        5,
        16,
        23,
        90,
        45,
        4,
        R.string.rxWorkouts_onboarding_race_type_5_miles,
        "5 miles",
        "5-miles"
    ),
    TEN_MILES(
        2,
        6,
        16093.4,
        R.string.global_raceType_tenMile,
        8,
        16,
        45,
        4 * 60,
        90,
        5,
        R.string.rxWorkouts_onboarding_race_type_10_miles,
        "10 miles",
        "10-miles"
    );

    /**
     * Uses the lower weeks bound, so HALF_MARATHON gives 10 * 7 = 70 days.
     */
    fun getMinimumTimeFrameDays(): Int {
        return weeksLengthLower * 7
    }

    /**
     * Both bounds are inclusive, so MARATHON (3..6) drops any option below 3. Options keep
     * RunsPerWeekAnswer's declaration order, and the list is empty if none fall in range.
     */
    fun getRunsPerWeekOptions(): List<RunsPerWeekAnswer> {
        val options: MutableList<RunsPerWeekAnswer> = ArrayList()
        for (option in RunsPerWeekAnswer.values()) {
            if (minWorkoutDays <= option.value && option.value <= maxWorkoutDays) {
                options.add(option)
            }
        }
        return options
    }

    /**
     * Fills the weeks-range string with both bounds, for example 12 and 20 for MARATHON.
     */
    override fun getSubtitleDisplayText(appContext: Context): String {
        return appContext.getString(R.string.trainingPlan_weeksRange, weeksLengthLower, weeksLengthUpper)
    }

    companion object {
        /**
         * Unknown values throw instead of returning null, so callers must pass only values
         * produced by an entry.
         */
        fun fromValue(value: Int): RaceDistanceAnswer {
            return values().find { it.value == value } ?: throw IllegalArgumentException("No RaceDistanceAnswer for value: $value")
        }

        /**
         * Matches serverName exactly, not analyticsName, so "half marathon" resolves but
         * "half-marathon" throws.
         */
        fun fromName(name: String): RaceDistanceAnswer {
            return values().find { it.serverName == name } ?: throw IllegalArgumentException("No RaceDistanceAnswer for name: $name")
        }
    }
}
