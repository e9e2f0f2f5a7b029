/*
 * Sends attribution events for race registration and completion, but only when the race's external
 * UUID equals the remote value stored under racePromoEventID. Both log methods share that check
 * and pass the race name as af_race_name.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.services.AttributionTrackingService
import com.ixmevel.callevel.remotevalue.RemoteValueManagerFactory
import com.ixmevel.callevel.remotevalue.RemoteValueProvider

/**
 * Logs attribution events when users register for or complete the remotely configured
 * promo race event.
 */
class Ekiden2021EventLogger(private val attributionTrackingService: AttributionTrackingService,
                             private val remoteValueProvider: RemoteValueProvider) : Ekiden2021EventLoggerType {

    override fun logCompletion(eventName: String, externalEventUUID: String) {
        if (isTargetEvent(externalEventUUID)) {
            attributionTrackingService.logEvent("af_race_complete", mapOf("af_race_name" to eventName))
        }
    }

    override fun logRegistration(eventName: String, externalEventUUID: String) {
        if (isTargetEvent(externalEventUUID)) {
            attributionTrackingService.logEvent("af_race_register", mapOf("af_race_name" to eventName))
        }
    }

    /**
     * Reads the remote value on every call, so a changed remote configuration takes effect without
     * recreating the logger.
     */
    private fun isTargetEvent(uuid: String) = uuid == remoteValueProvider.getString("racePromoEventID")

    companion object {
        // Wires the shared attribution service and the default remote provider.
        fun create(): Ekiden2021EventLogger {
            return Ekiden2021EventLogger(MarketingModule.attributionTrackingService, RemoteValueManagerFactory.getProvider())
        }
    }
}
