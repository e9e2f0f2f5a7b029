/*
 * Adapts a location permission modal displayer for races. show passes its arguments straight
 * through, and getEvents translates the displayer's modal event stream into race-specific events.
 */
package com.ixmevel.callevel.races

import android.os.Bundle

import com.ixmevel.callevel.modals.modal.location.LocationPermissionModalDisplayer
import com.ixmevel.callevel.races.ui.modal.RacesLocationPermissionModalEvent
import com.ixmevel.callevel.races.ui.modal.RacesLocationPermissionModalWrapperType
import com.ixmevel.callevel.ui.modals.ModalEvent

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Wraps a [LocationPermissionModalDisplayer] for races, mapping its modal events to
 * [RacesLocationPermissionModalEvent]s.
 */
class RacesLocationPermissionModalWrapper(
    private val locationPermissionModalDisplayer: LocationPermissionModalDisplayer
) : RacesLocationPermissionModalWrapperType {

    override fun getEvents(): Observable<RacesLocationPermissionModalEvent> {
        return locationPermissionModalDisplayer.events.map {
            // Only ModalEvent.Dismissed keeps its meaning; every other modal event becomes
            // UnhandledEvent, so each source event still yields one item.
            when (it) {
                is ModalEvent.Dismissed -> RacesLocationPermissionModalEvent.Dismissed
                else -> RacesLocationPermissionModalEvent.UnhandledEvent
            }
        }
    }

    override fun show(arguments: Bundle): Completable {
        return locationPermissionModalDisplayer.show(arguments)
    }
}
