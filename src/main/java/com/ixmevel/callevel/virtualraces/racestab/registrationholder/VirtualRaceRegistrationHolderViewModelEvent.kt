/*
 * Lists the screen-specific events that the registration holder view model emits. Extending
 * CustomEvent lets them travel in the same stream as the base web view events.
 */
package com.ixmevel.callevel.virtualraces.racestab.registrationholder

import com.ixmevel.callevel.WebViewBaseViewModelEvent

sealed class VirtualRaceRegistrationHolderViewModelEvent : WebViewBaseViewModelEvent.CustomEvent() {
    /**
     * Carries the race identifiers given to the view model's constructor.
     */
    data class CompletedRegistration(val externalEventUUID: String, val virtualEventName: String) : VirtualRaceRegistrationHolderViewModelEvent()
    object StartedLoadingNewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
    object CompletedLoadingNewRegisteredEvents : VirtualRaceRegistrationHolderViewModelEvent()
    object DismissRegistrationRequest : VirtualRaceRegistrationHolderViewModelEvent()
    data class SendEmailRequest(val url: String) : VirtualRaceRegistrationHolderViewModelEvent()
    data class LaunchExternalLink(val url: String) : VirtualRaceRegistrationHolderViewModelEvent()
    /**
     * The scheme is always "smsto:". The body is null when the URL has no "body=" or when decoding
     * it fails.
     */
    data class SendSmsRequest(val scheme: String, val body: String?) : VirtualRaceRegistrationHolderViewModelEvent()
}
