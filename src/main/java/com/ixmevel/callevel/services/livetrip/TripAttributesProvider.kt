package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.trips.model.Trip
import com.google.common.base.Optional

/** Interface providing Trip analytics tracking data [Map]<String, String> */
interface TripAttributesProvider {
    /**
     * Trip analytics as string pairs, wrapped in Guava Optional, plus an external event.
     */
    fun getAttributes(): Optional<Map<String, String>>
    fun getExternalEvent(trip: Trip): EventNameAndProperties
}
