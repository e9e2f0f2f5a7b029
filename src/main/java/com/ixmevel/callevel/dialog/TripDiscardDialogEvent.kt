package com.ixmevel.callevel.dialog

/**
 * What the user chose in the [TripDiscardDialogFragment]: delete the trip, or keep it.
 */
sealed class TripDiscardDialogEvent {
    object Delete : TripDiscardDialogEvent()
    object Cancel : TripDiscardDialogEvent()
}
