/*
 * Closed set of events for the create-event screen, so a when over them can be exhaustive.
 */
package com.ixmevel.callevel.runningGroups.ui.event

sealed class CreateEventViewModelEvent {

    data class StateValidated(val result: ViewStateValidation) : CreateEventViewModelEvent()

    data class InitializeState(val state: CreateEventViewState) : CreateEventViewModelEvent()

    data class LocationValidated(val location: String) : CreateEventViewModelEvent()

    /**
     * Carries no data, so one shared instance serves every emission.
     */
    object EventDetailsCreated : CreateEventViewModelEvent()
}
