/*
 * Defines the signals the race events list view can send: screen resume, reload, and taps on a
 * reminder banner, an available event or a registered event, each carrying only the data needed to
 * handle it.
 */
package com.ixmevel.callevel.virtualraces.racestab

sealed class RaceEventsListViewEvent {
    object ViewResumedEvent : RaceEventsListViewEvent()

    object ReloadRequested : RaceEventsListViewEvent()

    data class LegReminderBannerClicked(
        val externalEventUUID: String
    ) : RaceEventsListViewEvent()

    data class AvailableVirtualEventClicked(
        val registrationUrl: String,
        val eventName: String,
        val externalEventUUID: String
    ) : RaceEventsListViewEvent()

    data class RegisteredVirtualEventClicked(
        val eventItem: RegisteredVirtualRaceEvent
    ) : RaceEventsListViewEvent()
}
