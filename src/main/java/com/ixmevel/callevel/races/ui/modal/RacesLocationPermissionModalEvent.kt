/*
 * Events a races location-permission modal reports: dismissal, or anything left unhandled.
 */
package com.ixmevel.callevel.races.ui.modal

sealed class RacesLocationPermissionModalEvent {
    object Dismissed: RacesLocationPermissionModalEvent()
    object UnhandledEvent: RacesLocationPermissionModalEvent()
}
