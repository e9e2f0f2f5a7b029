package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * A [VirtualRaceInfoViewModelEvent] indicating that the ViewModel has determined that
 * the View should prompt the user to confirm their action of clicking the Start button.
 */
internal object StartTripConfirmationRequired : VirtualRaceInfoViewModelEvent()
