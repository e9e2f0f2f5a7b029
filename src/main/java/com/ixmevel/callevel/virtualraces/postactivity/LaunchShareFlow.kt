/*
 * Bundles a Trip with an optional StatusUpdate into one view-model event; statusUpdate may be
 * null, and data-class equality compares both fields.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.model.Trip

data class LaunchShareFlow(val trip: Trip, val statusUpdate: StatusUpdate?) : VirtualRaceCelebrationViewModelEvent()
