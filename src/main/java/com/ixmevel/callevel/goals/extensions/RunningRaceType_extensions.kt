/*
 * Maps each RunningRaceType to a display string resource, a metric flag, a numeric index and a
 * standard distance, each through its own when expression. The four lookups share no state, so
 * callers may use them in any order. None of the when expressions has an else branch, so a new
 * race type will not compile here until every mapping has a branch for it.
 */
package com.ixmevel.callevel.goals.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.finishRace.RunningRaceType

/**
 * The annotation on the getter lets Android lint check that the returned Int is used as a string
 * resource id.
 */
@get:StringRes
val RunningRaceType.label
    get() = when (this) {
        RunningRaceType.FiveK -> R.string.global_raceType_fiveK
        RunningRaceType.TenK -> R.string.global_raceType_tenK
        RunningRaceType.ElevenK -> R.string.global_raceType_elevenK
        RunningRaceType.FifteenK -> R.string.global_raceType_fifteenK
        RunningRaceType.OneMile -> R.string.global_raceType_one_mi
        RunningRaceType.FourMile -> R.string.global_raceType_fourMile
        RunningRaceType.FiveMile -> R.string.global_raceType_five_mi
        RunningRaceType.TenMile -> R.string.global_raceType_ten_mi
        RunningRaceType.HalfMarathon -> R.string.global_raceType_halfMarathon
        RunningRaceType.Marathon -> R.string.global_raceType_marathon
        RunningRaceType.UltraMarathon -> R.string.global_raceType_ultraMarathon
        RunningRaceType.Fun -> R.string.global_raceType_funRun
        RunningRaceType.Kids -> R.string.global_raceType_kidsRun
        RunningRaceType.Other -> R.string.global_raceType_other_dist
    }

/**
 * For types with a nonzero distance, the flag matches the unit in distanceMagnitude: FiveK through
 * FifteenK use METERS and return true, and OneMile through Marathon use MILES and return false.
 */
fun RunningRaceType.isMetricType(): Boolean {
    return when (this) {
        RunningRaceType.FiveK -> true
        RunningRaceType.TenK -> true
        RunningRaceType.ElevenK -> true
        RunningRaceType.FifteenK -> true
        RunningRaceType.OneMile -> false
        RunningRaceType.FourMile -> false
        RunningRaceType.FiveMile -> false
        RunningRaceType.TenMile -> false
        RunningRaceType.HalfMarathon -> false
        RunningRaceType.Marathon -> false
        RunningRaceType.UltraMarathon -> false
        RunningRaceType.Fun -> true
        RunningRaceType.Kids -> true
        RunningRaceType.Other -> true
    }
}

/**
 * The numbers do not follow branch order. FourMile takes 13 while FiveMile keeps 5, so 0 to 13 are
 * each used once, but OneMile to FiveMile read 4, 13, 5.
 */
val RunningRaceType.index
    get() = when (this) {
        RunningRaceType.FiveK -> 0
        RunningRaceType.TenK -> 1
        RunningRaceType.ElevenK -> 2
        RunningRaceType.FifteenK -> 3
        RunningRaceType.OneMile -> 4
        RunningRaceType.FourMile -> 13
        RunningRaceType.FiveMile -> 5
        RunningRaceType.TenMile -> 6
        RunningRaceType.HalfMarathon -> 7
        RunningRaceType.Marathon -> 8
        RunningRaceType.UltraMarathon -> 9
        RunningRaceType.Fun -> 10
        RunningRaceType.Kids -> 11
        RunningRaceType.Other -> 12
    }

/** Race types without a standard length have a zero distance. */
val RunningRaceType.distanceMagnitude: Distance
    get() = when (this) {
        RunningRaceType.FiveK -> Distance(5000.0, Distance.DistanceUnits.METERS)
        RunningRaceType.TenK -> Distance(10000.0, Distance.DistanceUnits.METERS)
        RunningRaceType.ElevenK -> Distance(11000.0, Distance.DistanceUnits.METERS)
        RunningRaceType.FifteenK -> Distance(15000.0, Distance.DistanceUnits.METERS)
        RunningRaceType.OneMile -> Distance(1.0, Distance.DistanceUnits.MILES)
        RunningRaceType.FourMile -> Distance(4.0, Distance.DistanceUnits.MILES)
        RunningRaceType.FiveMile -> Distance(5.0, Distance.DistanceUnits.MILES)
        RunningRaceType.TenMile -> Distance(10.0, Distance.DistanceUnits.MILES)
        // HalfMarathon and Marathon are stored as 13.1 and 26.2 miles, which matches isMetricType
        // returning false for them.
        RunningRaceType.HalfMarathon -> Distance(13.1, Distance.DistanceUnits.MILES)
        RunningRaceType.Marathon -> Distance(26.2, Distance.DistanceUnits.MILES)
        // UltraMarathon has no fixed length, so, like Fun, Kids and Other, it gets 0.0 meters.
        RunningRaceType.UltraMarathon -> Distance(0.0, Distance.DistanceUnits.METERS)
        RunningRaceType.Fun -> Distance(0.0, Distance.DistanceUnits.METERS)
        RunningRaceType.Kids -> Distance(0.0, Distance.DistanceUnits.METERS)
        RunningRaceType.Other -> Distance(0.0, Distance.DistanceUnits.METERS)
    }
