/*
 * Turns a distance goal's progress into a whole completion percent. It does this for two goal
 * models with the same arithmetic.
 */
package com.ixmevel.callevel.util

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.DistanceGoal
import com.ixmevel.callevel.goals.type.DistanceGoal as CurrentDistanceGoal
import kotlin.math.roundToInt

object GoalProgressCalculationUtil {

    /**
     * Compute the percent progress for a given goal.
     */
    fun getDistanceGoalCompletionPercent(goal: DistanceGoal, isKilometers: Boolean): Int {
        val distanceUnit = if (isKilometers) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val progress = goal.progressDistance.getDistanceMagnitude(distanceUnit)
        val total = goal.distance.getDistanceMagnitude(distanceUnit)
        // Both distances are read in the same unit, so the ratio does not depend on which unit is
        // chosen. Floor drops the fraction, so 9.99 of 10 gives 99. 12 of 10 gives 120, which is
        // capped to 100. There is no lower cap.
        return Math.floor((progress / total) * 100).roundToInt().coerceAtMost(100)
    }

    /**
     * The same percent for a goal of the current goal model.
     */
    fun getDistanceGoalCompletionPercent(goal: CurrentDistanceGoal, isKilometers: Boolean): Int {
        val distanceUnit = if (isKilometers) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val progress = goal.progressDistance.getDistanceMagnitude(distanceUnit)
        val total = goal.distance.getDistanceMagnitude(distanceUnit)
        // The arithmetic matches the other overload, so keep the two in step.
        return Math.floor((progress / total) * 100).roundToInt().coerceAtMost(100)
    }
}
