package com.ixmevel.callevel.modals.modal.location

import com.ixmevel.callevel.ui.modals.ModalEvent

/**
 * Represents the custom events specific to the Location Permission Modal
 *
 * @see ModalEvent.CustomModalEvent
 */
sealed class LocationPermissionModalEvent : ModalEvent.CustomModalEvent() {
    /**
     * Event returned when the user confirms the modal with the Allow CTA
     */
    object AllowButtonClicked : LocationPermissionModalEvent()

    /**
     * Event returned when the user denies the location permission
     */
    object DenyButtonClicked : LocationPermissionModalEvent()
}
