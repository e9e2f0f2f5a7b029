/*
 * Forwards virtual race registration and completion to the attribution service, but only for the
 * race whose external UUID equals the remote value "racePromoEventID". The create factory combines
 * the service from AppsFlyerAttributionTrackingService.getInstance with the provider from
 * RemoteValueManagerFactory. Both log methods share the same gate. They differ only in the event
 * name, and each sends the race name as its single parameter.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context

import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.remotevalue.RemoteValueProvider
import com.ixmevel.callevel.services.AppsFlyerAttributionTrackingService
import com.ixmevel.callevel.services.AttributionTrackingService

class AppsFlyerEkiden2021EventLogger(
    private val attributionTrackingService: AttributionTrackingService,
    private val remoteValueProvider: RemoteValueProvider
) : AppsFlyerEkiden2021EventLoggerType {

    companion object {
        fun create(context: Context): AppsFlyerEkiden2021EventLogger {
            val attributionTrackingService = AppsFlyerAttributionTrackingService.getInstance(context)
            val remoteValueProvider = RemoteValueManagerFactory.getProvider()

            return AppsFlyerEkiden2021EventLogger(attributionTrackingService, remoteValueProvider)
        }
    }

    /**
     * Reads the remote value on each call, so an updated ID applies without rebuilding the logger.
     */
    private fun isTargetEvent(externalEventUUID: String): Boolean = externalEventUUID == remoteValueProvider.getString("racePromoEventID")

    override fun logRegistration(eventName: String, externalEventUUID: String) {
        if (isTargetEvent(externalEventUUID)) {
            attributionTrackingService.logEvent("af_race_register", mapOf(Pair("af_race_name", eventName)))
        }
    }

    override fun logCompletion(eventName: String, externalEventUUID: String) {
        if (isTargetEvent(externalEventUUID)) {
            attributionTrackingService.logEvent("af_race_complete", mapOf(Pair("af_race_name", eventName)))
        }
    }
}
