package com.ixmevel.callevel.goals.type.finishRace

import android.content.Context
import com.ixmevel.callevel.goals.extensions.distanceMagnitude
import com.ixmevel.callevel.goals.extensions.index
import com.ixmevel.callevel.goals.extensions.isMetricType
import com.ixmevel.callevel.goals.extensions.label

/**
 * The triathlon races a finish-race goal can name. Length, label, code and units live in
 * TriathlonRaceType_extensions.
 */
enum class TriathlonRaceType : RaceType {
    Sprint, Olympic, International, HalfIron, Iron, Fun, Kids, Ultra, Other;

    override fun getRaceDistance() = distanceMagnitude

    override fun getLabel(context: Context): String = context.getString(label)

    override fun getValue(): Int = index

    override fun isMetric(): Boolean = isMetricType()

    override fun getType(): String = name

    companion object {
        /**
         * An unknown code throws.
         */
        @JvmStatic
        fun fromInt(value: Int): TriathlonRaceType =
            entries.firstOrNull { it.index == value } ?: throw Error("Invalid triathlon race type")

        /**
         * Matching is exact and case-sensitive; an unknown name throws.
         */
        @JvmStatic
        fun fromString(value: String): TriathlonRaceType =
            entries.firstOrNull { it.name == value } ?: throw Error("Invalid triathlon race type")
    }
}
