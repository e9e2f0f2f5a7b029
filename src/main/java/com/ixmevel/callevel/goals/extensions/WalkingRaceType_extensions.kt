/*
 * Gives each WalkingRaceType a string resource, a metric flag, an index and a standard distance
 * through independent when lookups. It has no FourMile or UltraMarathon branches, and it reuses
 * the running string resources, including the run-named labels for Fun and Kids.
 */
package com.ixmevel.callevel.goals.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.finishRace.WalkingRaceType

@get:StringRes
val WalkingRaceType.label
    get() = when (this) {
        WalkingRaceType.FiveK -> R.string.global_raceType_fiveK
        WalkingRaceType.TenK -> R.string.global_raceType_tenK
        WalkingRaceType.ElevenK -> R.string.global_raceType_elevenK
        WalkingRaceType.FifteenK -> R.string.global_raceType_fifteenK
        WalkingRaceType.OneMile -> R.string.global_raceType_one_mi
        WalkingRaceType.FiveMile -> R.string.global_raceType_five_mi
        WalkingRaceType.TenMile -> R.string.global_raceType_ten_mi
        WalkingRaceType.HalfMarathon -> R.string.global_raceType_halfMarathon
        WalkingRaceType.Marathon -> R.string.global_raceType_marathon
        // Fun and Kids share the fun run and kids run strings, so editing those texts changes them
        // for running and wheelchair too.
        WalkingRaceType.Fun -> R.string.global_raceType_funRun
        WalkingRaceType.Kids -> R.string.global_raceType_kidsRun
        WalkingRaceType.Other -> R.string.global_raceType_other_dist
    }

/**
 * FiveK to FifteenK use METERS and return true, and OneMile to Marathon use MILES and return
 * false. The zero-distance Fun, Kids and Other also return true.
 */
fun WalkingRaceType.isMetricType(): Boolean {
    return when (this) {
        WalkingRaceType.FiveK -> true
        WalkingRaceType.TenK -> true
        WalkingRaceType.ElevenK -> true
        WalkingRaceType.FifteenK -> true
        WalkingRaceType.OneMile -> false
        WalkingRaceType.FiveMile -> false
        WalkingRaceType.TenMile -> false
        WalkingRaceType.HalfMarathon -> false
        WalkingRaceType.Marathon -> false
        WalkingRaceType.Fun -> true
        WalkingRaceType.Kids -> true
        WalkingRaceType.Other -> true
    }
}

/**
 * Without FourMile or UltraMarathon, the index runs 0 to 11 in branch order. Fun is 9 here but 10
 * in the running index, so an index only has meaning together with its race type.
 */
val WalkingRaceType.index
    get() = when (this) {
        WalkingRaceType.FiveK -> 0
        WalkingRaceType.TenK -> 1
        WalkingRaceType.ElevenK -> 2
        WalkingRaceType.FifteenK -> 3
        WalkingRaceType.OneMile -> 4
        WalkingRaceType.FiveMile -> 5
        WalkingRaceType.TenMile -> 6
        WalkingRaceType.HalfMarathon -> 7
        WalkingRaceType.Marathon -> 8
        WalkingRaceType.Fun -> 9
        WalkingRaceType.Kids -> 10
        WalkingRaceType.Other -> 11
    }

val WalkingRaceType.distanceMagnitude: Distance
    get() = when (this) {
        // For example, TenK gives Distance(10000.0, METERS) with isMetricType true, while TenMile
        // gives Distance(10.0, MILES) with false.
        WalkingRaceType.FiveK -> Distance(5000.0, Distance.DistanceUnits.METERS)
        WalkingRaceType.TenK -> Distance(10000.0, Distance.DistanceUnits.METERS)
        WalkingRaceType.ElevenK -> Distance(11000.0, Distance.DistanceUnits.METERS)
        WalkingRaceType.FifteenK -> Distance(15000.0, Distance.DistanceUnits.METERS)
        WalkingRaceType.OneMile -> Distance(1.0, Distance.DistanceUnits.MILES)
        WalkingRaceType.FiveMile -> Distance(5.0, Distance.DistanceUnits.MILES)
        WalkingRaceType.TenMile -> Distance(10.0, Distance.DistanceUnits.MILES)
        WalkingRaceType.HalfMarathon -> Distance(13.1, Distance.DistanceUnits.MILES)
        WalkingRaceType.Marathon -> Distance(26.2, Distance.DistanceUnits.MILES)
        // Fun, Kids and Other have no set length and get 0.0 meters.
        WalkingRaceType.Fun -> Distance(0.0, Distance.DistanceUnits.METERS)
        WalkingRaceType.Kids -> Distance(0.0, Distance.DistanceUnits.METERS)
        WalkingRaceType.Other -> Distance(0.0, Distance.DistanceUnits.METERS)
    }
