package com.ixmevel.callevel.services.livetrip

import android.content.Context

/**
 * Provides access to location updates.
 */
interface LiveTripLocationProviderType {

    /**
     * Marks the permission as granted if it is still needed and has been granted.
     */
    fun checkPermission(context: Context)

    /**
     * Start listening for location updates. A repeated call replaces the earlier listener.
     */
    fun registerForLocationUpdates()

    /**
     * Stop listening for location updates.
     */
    fun unregisterForLocationUpdates()
}
