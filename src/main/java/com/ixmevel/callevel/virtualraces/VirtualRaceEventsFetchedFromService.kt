package com.ixmevel.callevel.virtualraces

/**
 * Type to indicate that the virtual events have successfully
 * been fetched from the back-end.
 * This way we can cache them for future requests.
 * @param hasEvents indicates whether the response from VR service has any events
 * */
data class VirtualRaceEventsFetchedFromService(val hasEvents: Boolean): VirtualRaceCacheEvent()
