/*
 * Starts the live-trip service, binds to it, and reads back the trip payload through Android
 * intents. A start is sent only when the controller reports PRE_TRACK or POST_TRACK, and it
 * carries the TripPropertyHolder under the key that extractTripPropertyHolderFromIntent reads.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build

internal class LiveTripServiceStarter : LiveTripServiceStarterType {

    /**
     * Calls on the same instance run one at a time, so the status check and the start request are
     * not interleaved.
     */
    @Synchronized
    override fun startLiveTripService(context: Context, tripPropertyHolder: TripPropertyHolder) {
        //Check if the service is in a state allowing service to be started.
        val isServiceRunning = when (LiveTripServiceController.getLiveTripServiceStatus()) {
            Status.PRE_TRACK, Status.POST_TRACK -> true
            else -> false
        }

        if (isServiceRunning) {
            val applicationContext = context.applicationContext
            val newLiveTrackingIntent = Intent(applicationContext, CalleVelService::class.java)
            newLiveTrackingIntent.putExtra("trip_property_holder", tripPropertyHolder)
            newLiveTrackingIntent.action = "CalleVelService"

            val response: ComponentName? = when {
                // From Android O on, startForegroundService is used, which requires the service to
                // call startForeground soon after it starts.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    applicationContext.startForegroundService(newLiveTrackingIntent)
                }
                else -> {
                    applicationContext.startService(newLiveTrackingIntent)
                }
            }

            // A null result means no service was started, so the controller is not told a request
            // was sent.
            if (response != null) {
                LiveTripServiceController.startServiceRequestSent()
            }
        }
    }

    override fun bindToLiveTripService(context: Context, serviceConnection: ServiceConnection): Boolean {
        val intent = Intent(context.applicationContext, CalleVelService::class.java)

        // Flags 0 omit BIND_AUTO_CREATE, so binding never creates the service; it connects only
        // once the service is running.
        return context.bindService(intent, serviceConnection, 0)
    }

    override fun extractTripPropertyHolderFromIntent(intent: Intent?): TripPropertyHolder? {
        return intent?.getParcelableExtra("trip_property_holder")
    }

    companion object {
        @JvmStatic
        fun newInstance(): LiveTripServiceStarterType {
            return LiveTripServiceStarter()
        }
    }
}
