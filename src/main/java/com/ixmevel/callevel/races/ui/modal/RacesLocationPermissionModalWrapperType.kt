package com.ixmevel.callevel.races.ui.modal

import android.os.Bundle
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The location permission modal as the races screens see it: its events as race modal events,
 * and showing it with the modal's arguments.
 */
interface RacesLocationPermissionModalWrapperType {
    fun getEvents(): Observable<RacesLocationPermissionModalEvent>

    fun show(arguments: Bundle): Completable
}
