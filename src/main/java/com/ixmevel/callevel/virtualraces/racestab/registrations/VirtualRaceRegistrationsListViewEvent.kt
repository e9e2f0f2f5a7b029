/*
 * Events the registrations list view can report: a tapped registered event or leg reminder banner
 * with its data, and data-less resume and reload signals.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations

sealed class VirtualRaceRegistrationsListViewEvent {
    data class RegisteredEventClicked(
        val eventItem: RegisteredVirtualRaceEvent
    ) : VirtualRaceRegistrationsListViewEvent()
    data class LegReminderBannerClicked(val externalEventUUID: String) : VirtualRaceRegistrationsListViewEvent()
    object ViewResumedEvent : VirtualRaceRegistrationsListViewEvent()
    object ReloadRequested : VirtualRaceRegistrationsListViewEvent()
}
