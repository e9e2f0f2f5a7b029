package com.ixmevel.callevel.services

import android.app.Application

/**
 * AttributionTrackingService. This tracking service manages interaction
 * with an attribution SDK to collect data related to app installs
 * and engagement with advertisements across social media platforms
 */
interface AttributionTrackingService {
    /**
     * Initializes the attributionSDK and module for the lifecycle of the application.
     *
     * @param key String key required for the SDK
     * @param application Application object for the current app which is using the attribution SDK
     */
    fun start(key: String, application: Application)

    /**
     * Log an event to the attribution service
     *
     * @param eventName The name of the event
     * @param eventValues The values related to this event
     */
    fun logEvent(eventName: String, eventValues: Map<String?, Any?>?)

    /**
     * Set the value for a user identifier
     *
     * @param userId The user identifier
     */
    fun setUserId(userId: String)

    /**
     * Return the attributionUID
     */
    fun attributionUID(): String
}
