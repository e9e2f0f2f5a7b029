/*
 * Sealed set of four event kinds, so a when over them can be exhaustive: a validation result, a
 * location that may be null, an initial state, or the data-free EventDetailsCreated.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

sealed class CreateEventViewModelEvent {
    data class StateValidated(val result: ViewStateValidation): CreateEventViewModelEvent()
    data class LocationValidated(val location: String?): CreateEventViewModelEvent()
    data class InitializeState(val state: CreateEventViewState): CreateEventViewModelEvent()
    object EventDetailsCreated: CreateEventViewModelEvent()
}
