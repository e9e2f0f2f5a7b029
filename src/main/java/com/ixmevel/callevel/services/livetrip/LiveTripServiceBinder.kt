/*
 * Binder for the live-trip service. Each getter returns one API object from the controller given
 * at construction, covering activity state, Google Fit, audio and countdown controls.
 */
package com.ixmevel.callevel.services.livetrip

import android.os.Binder

open class LiveTripServiceBinder constructor(private val controller: LiveTripServiceContract.Controller) : Binder() {

    fun getActivityStateManagementApi(): LiveTripServiceContract.Api.ActivityStateManagement {
        return controller.activityManagementApi
    }

    fun getGoogleFitManagementApi(): LiveTripServiceContract.Api.GoogleFitManagement {
        return controller.googleFitManagementApi
    }

    fun getAudioControlsApi(): LiveTripServiceContract.Api.AudioControls {
        return controller.audioControlsApi
    }

    fun getCountdownControlsApi(): LiveTripServiceContract.Api.CountdownControls {
        return controller.countdownControlsApi
    }
}
