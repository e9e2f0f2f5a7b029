package com.ixmevel.callevel.shoes.presentation

import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel

/**
 * State shared by the shoe tracker screens. Through this interface, tripId and startedFrom are
 * read-only.
 */
interface ShoeTrackerDataHolder {
    var shoe: CreateShoeModel?
    var shoeId: String?
    val tripId: String?
    val startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom
}
