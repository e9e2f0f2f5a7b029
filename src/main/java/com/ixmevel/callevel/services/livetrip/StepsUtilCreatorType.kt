/*
 * Contract for creating a StepsUtils bound to an ActiveTrip.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.StepsUtils
import com.ixmevel.callevel.trips.model.ActiveTrip

interface StepsUtilCreatorType {
    fun create(activeTrip: ActiveTrip): StepsUtils
}
