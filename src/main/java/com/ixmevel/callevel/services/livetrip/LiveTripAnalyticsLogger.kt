/*
 * Sends live-trip analytics events through an injected event logger, using a provider for shared
 * attributes and for the trip-specific external event. logTripStart emits two events in order: an
 * internal "Activity Start" tagged with the trip's UUID, then an external one whose name and
 * properties the provider builds from the trip. logTripStopped emits one "Trip Stopped" event
 * carrying the tracking status. newInstance builds the real logger and provider from a Context.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.Trip
import com.google.common.base.Optional

class LiveTripAnalyticsLogger(
    private val eventLogger: EventLoggerType,
    private val tripAttributesProvider: TripAttributesProvider) : LiveTripAnalyticsLoggerType {
    override fun logTripStart(trip: Trip) {
        val attributes = tripAttributesProvider.getAttributes()
        val internalAttributes: MutableMap<EventProperty, String> = mutableMapOf()

        // The UUID is the only internal property and is sent as the loggable id.
        internalAttributes[EventProperty.LOGGABLE_ID] = trip.uuid.toString()

        eventLogger.logEvent(
            "Activity Start", EventType.START, Optional.of(LoggableType.ACTIVITY_CARDIO),
            attributes, Optional.of(internalAttributes)
        )

        val eventNameAndProperties = tripAttributesProvider.getExternalEvent(trip)
        // toMutableMap hands the logger a fresh copy of the provider's properties.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties.toMutableMap())
    }

    override fun logTripStopped(status: String) {
        val attributes = mutableMapOf<String, String>()
        attributes["Tracking Status"] = status
        eventLogger.logEvent("Trip Stopped", EventType.UNKNOWN, Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.of(attributes),
            Optional.absent())
    }

    companion object {
        fun newInstance(context: Context): LiveTripAnalyticsLoggerType {
            return LiveTripAnalyticsLogger(
                EventLoggerWrapper(context),
                TripAnalyticsUtilWrapper(context, RKPreferenceManager.getInstance(context))
            )
        }
    }
}
