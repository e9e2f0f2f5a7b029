/*
 * Adds stat formatting and a recurrence check to GoalType, and JvmName makes Java callers reach
 * these functions through a class named GoalTypeKt.
 */
@file:JvmName("GoalTypeKt")

package com.ixmevel.callevel.goals.model

import com.ixmevel.callevel.core.extensions.formatDurationShort
import com.ixmevel.callevel.core.extensions.formatKgAsWeightWithUnits
import com.ixmevel.callevel.core.extensions.formatMetersAsDistanceWithUnits
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.goals.model.GoalType.ACTIVITY_FREQUENCY
import com.ixmevel.callevel.goals.model.GoalType.FINISH_RACE
import com.ixmevel.callevel.goals.model.GoalType.RACE_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.RECURRING_ACTIVE_DAYS
import com.ixmevel.callevel.goals.model.GoalType.RECURRING_ACTIVITY_FREQUENCY
import com.ixmevel.callevel.goals.model.GoalType.RECURRING_RACE_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.RECURRING_TOTAL_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.TOTAL_DISTANCE
import com.ixmevel.callevel.goals.model.GoalType.TOTAL_TIME_NON_RECURRING
import com.ixmevel.callevel.goals.model.GoalType.TOTAL_TIME_RECURRING
import com.ixmevel.callevel.goals.model.GoalType.WEIGHT_LOSS
import java.util.Locale

/**
 * The five types that repeat each period; isRecurring only checks whether a type is in this list.
 */
private val recurringGoalTypes: List<GoalType> = listOf(
    RECURRING_RACE_DISTANCE,
    RECURRING_ACTIVITY_FREQUENCY,
    RECURRING_TOTAL_DISTANCE,
    TOTAL_TIME_RECURRING,
    RECURRING_ACTIVE_DAYS
)

/**
 * The when has no else branch, so adding a GoalType does not compile until that type gets a branch
 * here. Weight, distance and duration values are formatted with the unit preference and locale,
 * counts show at most one decimal place, and FINISH_RACE has no stat, so it returns null.
 */
fun GoalType.formatGoalStat(value: Double, isMetric: Boolean, locale: Locale): String? {
    return when (this) {
        WEIGHT_LOSS -> value.formatKgAsWeightWithUnits(isMetric, locale)
        ACTIVITY_FREQUENCY, RECURRING_ACTIVITY_FREQUENCY, RECURRING_ACTIVE_DAYS -> value.toStringWithAtMostOneDecimalPlace()
        RACE_DISTANCE, RECURRING_RACE_DISTANCE, TOTAL_DISTANCE, RECURRING_TOTAL_DISTANCE -> value.formatMetersAsDistanceWithUnits(isMetric, locale)
        TOTAL_TIME_RECURRING, TOTAL_TIME_NON_RECURRING -> value.formatDurationShort(locale)
        FINISH_RACE -> null
    }
}

fun GoalType.isRecurring(): Boolean = recurringGoalTypes.contains(this)
