package com.ixmevel.callevel.challenges.data.model.extensions

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.ChallengeTriggerType
import com.ixmevel.callevel.trips.model.Trip

/**
 * What a trip adds to the trigger, in the units of progressThreshold: meters for a cumulative
 * distance, seconds for a cumulative time, otherwise one activity; 0.0 when the trip does not
 * satisfy the trigger.
 */
fun ChallengeTrigger.progressFromTrip(trip: Trip): Double {
    if (!satisfiedByTrip(trip)) return 0.0
    return when (triggerType) {
        ChallengeTriggerType.CUMULATIVE_DISTANCE -> trip.distance
        ChallengeTriggerType.CUMULATIVE_TIME -> trip.getElapsedTimeInSeconds().toDouble()
        else -> 1.0
    }
}
