/*
 * Sealed event set: a singleton creation event and a toggle event carrying a Boolean.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

sealed class VirtualRaceModePickerViewEvent {
    object OnViewCreated : VirtualRaceModePickerViewEvent()
    data class ToggleRaceModeSwitch(val on: Boolean) : VirtualRaceModePickerViewEvent()
}
