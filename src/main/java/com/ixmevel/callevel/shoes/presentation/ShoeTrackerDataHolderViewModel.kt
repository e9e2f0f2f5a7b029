/*
 * Keeps the shoe tracker's shared state in an AndroidX ViewModel, so it lasts as long as that
 * ViewModel's owner does.
 */
package com.ixmevel.callevel.shoes.presentation

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel

class ShoeTrackerDataHolderViewModel : ViewModel(), ShoeTrackerDataHolder {
    override var shoeModel: CreateShoeModel? = null
    override var shoeId: String? = null
    /**
     * tripId and startedFrom are writable only through this concrete type, not the interface. All
     * fields start empty except startedFrom, which defaults to ME.
     */
    override var tripId: String? = null
    override var startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom = ShoeTrackerConstants.ShoeTrackerStartedFrom.ME
}
