package com.ixmevel.callevel.virtualraces.racemode

import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeDistanceConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeTimeConfig

/**
 * A factory that creates Race Mode triggers for a given Trip.
 */
interface RaceModeTriggerCreator {
    /**
     * The parameter order differs between these methods: trip comes first here, but configs come
     * first below.
     */
    fun createDistanceTrigger(trip: Trip, configs: List<LocalRaceModeDistanceConfig>): RaceModeTrigger

    fun createTimeTrigger(configs: List<LocalRaceModeTimeConfig>, trip: Trip): RaceModeTrigger
}
