/*
 * Sends analytics for the OneASICS comp screen: each method builds an event object holding a name
 * and properties, then hands both to one shared logger.
 */
package com.ixmevel.callevel.billing.analytics

import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

object BillingAnalyticsUtil {
    /**
     * Lazy, so the factory is only called when the first event is logged.
     */
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }

    fun logOneAsicsScreenButtonPressed(buttonType: String) {
        OneAsicsCompScreenButtonPressed(buttonType = buttonType).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    fun logOneAsicsScreenViewed(durationType: FreeGoDurationType) {
        // This when covers every grant type, so NinetyDay is logged as "3 months" and Unlimited as
        // "Unknown".
        val durationString = when (durationType) {
            is FreeGoDurationType.ThirtyDay -> "1 month"
            is FreeGoDurationType.NinetyDay -> "3 months"
            is FreeGoDurationType.OneHundredEightyDay -> "6 months"
            is FreeGoDurationType.OneYear -> "12 months"
            is FreeGoDurationType.Unlimited -> "Unknown"
            is FreeGoDurationType.Invalid -> "Invalid"
        }
        OneAsicsCompScreenViewed(duration = durationString).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }
}
