/*
 * Builds the A/B-test logger by wrapping the third-party analytics manager that EventLoggerFactory
 * provides for the given context.
 */
package com.ixmevel.callevel.abtesting

import android.content.Context
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

object ABTestEventLoggerFactory {
    fun getEventLogger(context: Context): ABTestEventLogger = ThirdPartyAnalyticsManagerWrapper(
        EventLoggerFactory.thirdPartyAnalyticsManagerProvider(context)
    )
}
