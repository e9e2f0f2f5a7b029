package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.trips.model.Trip

/**
 * The progress a trigger already holds on this device, before a trip is added to it.
 */
interface ChallengeTriggerProgressProvider {
    /**
     * In the units of the trigger's progressThreshold.
     */
    fun fetchCachedTripTriggerProgress(challenge: Challenge, trigger: ChallengeTrigger, trip: Trip): Double
}
