package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.core.util.BroadcastReceiverRegistrar
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Observable

/**
 * Contract of the live trip service.
 *
 * - groups related APIs into coherent blocks
 * - provides one public interface encompassing them all
 * - allows clients
 *      - to consume only the API they need
 *      - without exposing parts they shouldn't access
 */
interface LiveTripServiceContract {

    /**
     * API contracts for LiveTripService live tracking service.
     */
    interface Api {

        /**
         * Extends ActiveTripProvider, so any holder of this API also gets that provider's members.
         */
        interface ActivityStateManagement : ActiveTripProvider {
            val status: Status
            /**
             * May be null, so callers must check it before subscribing; the current status itself
             * is never null.
             */
            val statusObservable: Observable<Status>?

            fun saveActivity(tripToSave: Trip)
            fun saveStopwatchActivity(tripToSave: Trip?)
            fun discardActivity()
            fun pauseActivity()
            fun resumeActivity()

            fun suspendActivity()
        }

        @Suppress("unused") // public interface
        interface CountdownControls {

            fun addCountdownTickHandler(handler: CountdownTickHandler)
            fun removeCountdownTickHandler(handler: CountdownTickHandler)
            fun setFastCountdownSpeed()
            fun resetCountdownSpeed()
        }

        interface AudioControls {
            fun pauseAudioCuesOnDisabled()
            fun resumeAudioCuesOnEnabled()
            fun fireAudioCueTrigger(trigger: AbstractTrigger.TriggerType)
        }

        interface GoogleFitManagement {
            /**
             * Nullable and writable, so clients may set or clear the adapter, and readers must
             * handle null.
             */
            var fitnessAdapter: GoogleFitnessAdapter?
        }

    }

    /**
     * Controller interface for LiveTripService live tracking service.
     */
    interface Controller {

        /**
         * Each block is exposed separately so a client takes only the API it needs, not the whole
         * controller.
         */
        val activityManagementApi: LiveTripServiceContract.Api.ActivityStateManagement

        val countdownControlsApi: LiveTripServiceContract.Api.CountdownControls

        val audioControlsApi: LiveTripServiceContract.Api.AudioControls

        val googleFitManagementApi: LiveTripServiceContract.Api.GoogleFitManagement

        fun onServiceDestroyed()

        fun startRequestReceived(newActivity: TripPropertyHolder)
    }

    /**
     * Extends BroadcastReceiverRegistrar, so every service implementation also offers receiver
     * registration.
     */
    interface Service : BroadcastReceiverRegistrar {
        fun acquireWakeLock()
        fun releaseWakelock()
        fun stop()
    }
}
