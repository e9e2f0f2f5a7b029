/*
 * Maps each TriathlonRaceType to a string resource, a metric flag, a numeric index and a distance
 * through separate when expressions that share no state. Every triathlon type returns the same
 * zero-meter distance and a true metric flag, so only label and index tell the types apart.
 */
package com.ixmevel.callevel.goals.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.finishRace.TriathlonRaceType

/** Triathlon race types all have a zero distance. */
val TriathlonRaceType.distanceMagnitude: Distance
    get() = when (this) {
        // Every branch builds a new Distance of 0.0 METERS, so no race length can be taken from
        // the type alone.
        TriathlonRaceType.Sprint -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.International -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.Olympic -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.HalfIron -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.Iron -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.Ultra -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.Fun -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.Kids -> Distance(0.0, Distance.DistanceUnits.METERS)
        TriathlonRaceType.Other -> Distance(0.0, Distance.DistanceUnits.METERS)
    }

@get:StringRes
val TriathlonRaceType.label
    get() = when (this) {
        TriathlonRaceType.Sprint -> R.string.global_raceType_sprint
        TriathlonRaceType.International -> R.string.global_raceType_international
        TriathlonRaceType.Olympic -> R.string.global_raceType_olympic
        TriathlonRaceType.HalfIron -> R.string.global_raceType_halfIron
        TriathlonRaceType.Iron -> R.string.global_raceType_iron
        TriathlonRaceType.Ultra -> R.string.global_raceType_ultra
        TriathlonRaceType.Fun -> R.string.global_raceType_funTriathlon
        TriathlonRaceType.Kids -> R.string.global_raceType_kidsTriathlon
        // Other uses global_raceType_other, not the global_raceType_other_dist string used by the
        // running, walking and wheelchair types.
        TriathlonRaceType.Other -> R.string.global_raceType_other
    }

/**
 * Each branch returns true, which is consistent with every distance being given in METERS.
 */
fun TriathlonRaceType.isMetricType(): Boolean {
    return when (this) {
        TriathlonRaceType.Sprint -> true
        TriathlonRaceType.International -> true
        TriathlonRaceType.Olympic -> true
        TriathlonRaceType.HalfIron -> true
        TriathlonRaceType.Iron -> true
        TriathlonRaceType.Ultra -> true
        TriathlonRaceType.Fun -> true
        TriathlonRaceType.Kids -> true
        TriathlonRaceType.Other -> true
    }
}

/**
 * The numbers do not follow branch order. Olympic is 1 and International is 2, and Ultra is 7,
 * after Fun at 5 and Kids at 6. Other stays last at 8, and 0 to 8 are each used once.
 */
val TriathlonRaceType.index
    get() = when (this) {
        TriathlonRaceType.Sprint -> 0
        TriathlonRaceType.International -> 2
        TriathlonRaceType.Olympic -> 1
        TriathlonRaceType.HalfIron -> 3
        TriathlonRaceType.Iron -> 4
        TriathlonRaceType.Ultra -> 7
        TriathlonRaceType.Fun -> 5
        TriathlonRaceType.Kids -> 6
        TriathlonRaceType.Other -> 8
    }
