/*
 * Defines the custom events that a web registration screen's view model emits on top of the base
 * web-view events. The objects mark steps in loading pages and registering and carry no data. The
 * data classes carry the event UUID or details taken from an intercepted URL.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrations.webregistration

import com.ixmevel.callevel.WebViewBaseViewModelEvent

sealed class VirtualRaceRegistrationHolderViewModelEvent : WebViewBaseViewModelEvent.CustomEvent() {
    //web view events
    object CompletedLoadingEventDetailsPage : VirtualRaceRegistrationHolderViewModelEvent()
    object CompletedLoadingRegistrationPage : VirtualRaceRegistrationHolderViewModelEvent()
    object PressedRegisterCtaOnEventDetailsPage : VirtualRaceRegistrationHolderViewModelEvent()
    object StartedLoadingNewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
    object CompletedLoadingNewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
    object ViewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
    data class CompletedRegistration(val externalEventUUID: String) : VirtualRaceRegistrationHolderViewModelEvent()

    //intercepted url events
    data class SendSmsRequest(val scheme: String, val body: String?) : VirtualRaceRegistrationHolderViewModelEvent()
    data class SendEmailRequest(val url: String) : VirtualRaceRegistrationHolderViewModelEvent()
    data class LaunchExternalLink(val url: String) : VirtualRaceRegistrationHolderViewModelEvent()
}
