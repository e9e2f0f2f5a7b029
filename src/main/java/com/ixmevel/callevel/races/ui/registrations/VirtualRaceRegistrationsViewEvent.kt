package com.ixmevel.callevel.races.ui.registrations

import com.ixmevel.callevel.virtualraces.racestab.registrations.RegisteredVirtualRaceEvent

/**
 * The set of events the view layer of the Virtual Races registrations screen can emit towards the ViewModel.
 */
sealed class VirtualRaceRegistrationsViewEvent {
    /**
     * Emitted when a registered event in the list of active and/or upcoming
     * registrations is tapped.
     */
    data class RegisteredEventClicked(val eventItem: RegisteredVirtualRaceEvent) : VirtualRaceRegistrationsViewEvent()

    /**
     * Emitted when this view resumes.
     */
    object ViewResumedEvent : VirtualRaceRegistrationsViewEvent()

    /**
     * Emitted when the view should get updated data.
     */
    object ReloadRequested : VirtualRaceRegistrationsViewEvent()

    /**
     * Emitted when the Leg Reminder Banner is clicked in the view
     */
    data class LegReminderBannerClicked(val externalEventUUID: String) : VirtualRaceRegistrationsViewEvent()
}
