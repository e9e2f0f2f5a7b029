/*
 * Supplies trip analytics data by delegating to TripAnalyticsUtil with the stored context and
 * preference manager.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.logging.TripAnalyticsUtil
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.Trip
import com.google.common.base.Optional

internal class TripAnalyticsUtilWrapper(private val context: Context, private val preferenceManager: RKPreferenceManager) :
    TripAttributesProvider {
    /**
     * Returns Guava's Optional, which may be absent when TripAnalyticsUtil gives no attributes.
     */
    override fun getAttributes(): Optional<Map<String, String>> = TripAnalyticsUtil.getTripAttributes(
        context,
        preferenceManager
    )

    /**
     * Needs only the preference manager and the trip; the context is not used here.
     */
    override fun getExternalEvent(trip: Trip): EventNameAndProperties = TripAnalyticsUtil.getExternalEventWithProperties(
        preferenceManager,
        trip
    )
}
