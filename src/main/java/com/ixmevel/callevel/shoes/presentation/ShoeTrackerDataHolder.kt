/*
 * State shared across one shoe tracker flow: the shoe being built or chosen, the trip, and the
 * entry point.
 */
package com.ixmevel.callevel.shoes.presentation

import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel

/**
 * Through this interface only shoeModel and shoeId can be written. ShoeTrackerViewModel reads
 * startedFrom and shoeId to route.
 */
interface ShoeTrackerDataHolder {
    var shoeModel: CreateShoeModel?
    var shoeId: String?
    val tripId: String?
    val startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom
}
