/*
 * Gives callers a LiveTripSettingsProvider built by DefaultLiveTripSettingsProvider.newInstance
 * from the given Context.
 */
package com.ixmevel.callevel.trips.services.livetrip

import android.content.Context

object LiveTripSettingsProviderFactory {
    /**
     * Lets Java code call this without going through INSTANCE.
     */
    @JvmStatic
    fun defaultInstance(context: Context): LiveTripSettingsProvider {
        return DefaultLiveTripSettingsProvider.newInstance(context)
    }
}
