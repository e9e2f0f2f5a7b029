package com.ixmevel.callevel.trips.audiocue

import com.ixmevel.callevel.trips.model.Trip

/**
 * The live stats of a [Trip] as the interval and distance triggers read them (see
 * [ActiveTripStatsProvider]).
 */
class AudioCueTriggersActiveTripStats(trip: Trip) : ActiveTripStatsProvider(trip)
