package com.ixmevel.callevel.goals.type.finishRace

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance

/**
 * A race of a finish-race goal: its length, label and the code the goal stores for it.
 */
interface RaceType {
    fun getRaceDistance(): Distance

    fun getLabel(context: Context): String

    fun getValue(): Int

    fun isMetric(): Boolean

    /**
     * The name fromString reads back.
     */
    fun getType(): String
}
