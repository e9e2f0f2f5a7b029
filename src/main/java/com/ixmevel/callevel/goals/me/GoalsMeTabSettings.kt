package com.ixmevel.callevel.goals.me

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Weight

/**
 * The user's settings that the goals cell of the Me tab reads.
 */
interface GoalsMeTabSettings {
    val isMetric: Boolean
    val distanceUnits: Distance.DistanceUnits
    val weightUnits: Weight.WeightUnits

    /**
     * The user's first day of the week, as a java.util.Calendar day constant.
     */
    fun firstDayOfWeek(): Int

    /**
     * Goal insights are a Go feature.
     */
    fun hasGoAccess(): Boolean
}
