package com.ixmevel.callevel.abtest.eventlogging

import android.content.Context
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Factory object for getting in an [ABTestEventLogger] instance
 */
object ABTestEventLoggerFactory {

    /**
     * Returns an [ABTestEventLogger] that wraps the Third Party analytics logging class currently in use
     */
    fun getEventLogger(context: Context): ABTestEventLogger {
        // Each call builds a new wrapper around whatever analytics manager the shared event logger
        // factory provides.
        val logger = EventLoggerFactory.thirdPartyAnalyticsManagerProvider(context)
        return ThirdPartyAnalyticsManagerWrapper(logger)
    }
}
