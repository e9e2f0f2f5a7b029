package com.ixmevel.callevel.goals.type.finishRace

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.extensions.distanceMagnitude
import com.ixmevel.callevel.goals.extensions.index
import com.ixmevel.callevel.goals.extensions.isMetricType
import com.ixmevel.callevel.goals.extensions.label

/**
 * The running races a finish-race goal can name. Length, label, code and units live in
 * RunningRaceType_extensions.
 */
enum class RunningRaceType : RaceType {
    FiveK, TenK, ElevenK, FifteenK, OneMile, FourMile, FiveMile, TenMile, HalfMarathon, Marathon, UltraMarathon, Fun, Kids, Other;

    override fun getRaceDistance() = distanceMagnitude

    override fun getLabel(context: Context): String = context.getString(label)

    override fun getValue(): Int = index

    override fun isMetric(): Boolean = isMetricType()

    override fun getType(): String = name

    companion object {
        /**
         * The race types a race-distance goal offers: those with a standard length, and Other for
         * a distance of the user's own.
         */
        val supportedRaceTypes: List<RunningRaceType> =
            entries.filter { it.distanceMagnitude.getDistanceMagnitude(Distance.DistanceUnits.METERS) > 0.0 || it == Other }

        /**
         * Whether a race goal's distances show in kilometres: a race of a standard length in its
         * own units (a 10K in kilometres, a half marathon in miles), any other in the user's.
         */
        @JvmStatic
        fun shouldUseMetric(raceType: RunningRaceType?, isMetric: Boolean): Boolean =
            if (raceType != null && raceType.distanceMagnitude.getDistanceMagnitude(Distance.DistanceUnits.METERS) > 0.0) raceType.isMetric() else isMetric

        /**
         * An unknown code throws.
         */
        @JvmStatic
        fun fromInt(value: Int): RunningRaceType =
            entries.firstOrNull { it.index == value } ?: throw Error("Invalid running race type")

        /**
         * Matching is exact and case-sensitive; an unknown name throws.
         */
        @JvmStatic
        fun fromString(value: String): RunningRaceType =
            entries.firstOrNull { it.name == value } ?: throw Error("Invalid running race type")
    }
}
