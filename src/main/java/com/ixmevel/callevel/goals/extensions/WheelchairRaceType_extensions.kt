/*
 * Maps each WheelchairRaceType to a string resource, a metric flag, an index and a standard
 * distance, with one when expression per mapping and no shared state. The branches, strings and
 * numbers match the running race mappings one for one, including FourMile and UltraMarathon, so
 * keeping the two aligned means editing both.
 */
package com.ixmevel.callevel.goals.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.finishRace.WheelchairRaceType

/**
 * Wheelchair events reuse the run-named strings, such as global_raceType_funRun for Fun and
 * global_raceType_other_dist for Other.
 */
@get:StringRes
val WheelchairRaceType.label
    get() = when (this) {
        WheelchairRaceType.FiveK -> R.string.global_raceType_fiveK
        WheelchairRaceType.TenK -> R.string.global_raceType_tenK
        WheelchairRaceType.ElevenK -> R.string.global_raceType_elevenK
        WheelchairRaceType.FifteenK -> R.string.global_raceType_fifteenK
        WheelchairRaceType.OneMile -> R.string.global_raceType_one_mi
        WheelchairRaceType.FourMile -> R.string.global_raceType_fourMile
        WheelchairRaceType.FiveMile -> R.string.global_raceType_five_mi
        WheelchairRaceType.TenMile -> R.string.global_raceType_ten_mi
        WheelchairRaceType.HalfMarathon -> R.string.global_raceType_halfMarathon
        WheelchairRaceType.Marathon -> R.string.global_raceType_marathon
        WheelchairRaceType.UltraMarathon -> R.string.global_raceType_ultraMarathon
        WheelchairRaceType.Fun -> R.string.global_raceType_funRun
        WheelchairRaceType.Kids -> R.string.global_raceType_kidsRun
        WheelchairRaceType.Other -> R.string.global_raceType_other_dist
    }

/**
 * For nonzero distances, the flag follows the unit below: METERS types return true and MILES types
 * return false. Of the zero-distance types, UltraMarathon returns false, while Fun, Kids and Other
 * return true.
 */
fun WheelchairRaceType.isMetricType(): Boolean {
    return when (this) {
        WheelchairRaceType.FiveK -> true
        WheelchairRaceType.TenK -> true
        WheelchairRaceType.ElevenK -> true
        WheelchairRaceType.FifteenK -> true
        WheelchairRaceType.OneMile -> false
        WheelchairRaceType.FourMile -> false
        WheelchairRaceType.FiveMile -> false
        WheelchairRaceType.TenMile -> false
        WheelchairRaceType.HalfMarathon -> false
        WheelchairRaceType.Marathon -> false
        WheelchairRaceType.UltraMarathon -> false
        WheelchairRaceType.Fun -> true
        WheelchairRaceType.Kids -> true
        WheelchairRaceType.Other -> true
    }
}

/**
 * FourMile gets 13 rather than a slot between OneMile at 4 and FiveMile at 5. The values 0 to 13
 * are each used once, but not in branch order, which is the same numbering as the running index.
 */
val WheelchairRaceType.index
    get() = when (this) {
        WheelchairRaceType.FiveK -> 0
        WheelchairRaceType.TenK -> 1
        WheelchairRaceType.ElevenK -> 2
        WheelchairRaceType.FifteenK -> 3
        WheelchairRaceType.OneMile -> 4
        WheelchairRaceType.FourMile -> 13
        WheelchairRaceType.FiveMile -> 5
        WheelchairRaceType.TenMile -> 6
        WheelchairRaceType.HalfMarathon -> 7
        WheelchairRaceType.Marathon -> 8
        WheelchairRaceType.UltraMarathon -> 9
        WheelchairRaceType.Fun -> 10
        WheelchairRaceType.Kids -> 11
        WheelchairRaceType.Other -> 12
    }

val WheelchairRaceType.distanceMagnitude: Distance
    get() = when (this) {
        // Metric magnitudes are in meters and imperial ones in miles, so the raw numbers cannot be
        // compared directly: 5000.0 for FiveK against 5.0 for FiveMile.
        WheelchairRaceType.FiveK -> Distance(5000.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.TenK -> Distance(10000.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.ElevenK -> Distance(11000.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.FifteenK -> Distance(15000.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.OneMile -> Distance(1.0, Distance.DistanceUnits.MILES)
        WheelchairRaceType.FourMile -> Distance(4.0, Distance.DistanceUnits.MILES)
        WheelchairRaceType.FiveMile -> Distance(5.0, Distance.DistanceUnits.MILES)
        WheelchairRaceType.TenMile -> Distance(10.0, Distance.DistanceUnits.MILES)
        WheelchairRaceType.HalfMarathon -> Distance(13.1, Distance.DistanceUnits.MILES)
        WheelchairRaceType.Marathon -> Distance(26.2, Distance.DistanceUnits.MILES)
        // UltraMarathon, Fun, Kids and Other have no set length and get 0.0 meters, so a zero
        // magnitude marks an open distance.
        WheelchairRaceType.UltraMarathon -> Distance(0.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.Fun -> Distance(0.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.Kids -> Distance(0.0, Distance.DistanceUnits.METERS)
        WheelchairRaceType.Other -> Distance(0.0, Distance.DistanceUnits.METERS)
    }
