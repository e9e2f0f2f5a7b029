/*
 * Two button outcomes of the location dialog, passed as custom modal events.
 */
package com.ixmevel.callevel.modals.location

import com.ixmevel.callevel.ui.modals.ModalEvent

sealed class LocationPermissionModalEvent: ModalEvent.CustomModalEvent() {
    object AllowButtonClicked: LocationPermissionModalEvent()
    object DenyButtonClicked: LocationPermissionModalEvent()
}
