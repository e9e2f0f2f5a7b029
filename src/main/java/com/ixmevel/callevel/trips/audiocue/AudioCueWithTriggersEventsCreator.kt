package com.ixmevel.callevel.trips.audiocue

import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import com.ixmevel.callevel.trips.model.Trip

/**
 * Creates the distance and time triggers of an [AudioCueWithTriggersManager] for a trip.
 */
interface AudioCueWithTriggersEventsCreator {
    fun createDistanceTrigger(trip: Trip, configs: List<LocalDistanceConfig>): TriggerWithAudioCueEvents

    fun createTimeTrigger(configs: List<LocalTimeConfig>, trip: Trip): TriggerWithAudioCueEvents
}
