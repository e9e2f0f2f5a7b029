package com.ixmevel.callevel.abtest.eventlogging

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager

/**
 * Wraps a [ThirdPartyAnalyticsManager] so it can be used to log AB tests
 */
class ThirdPartyAnalyticsManagerWrapper(
    private val underlyingLogger: ThirdPartyAnalyticsManager
) : ABTestEventLogger {
    override fun logAssignment(experiment: String, treatment: String) {
        // The experiment is set to the treatment as a user property before the assignment event
        // is logged.
        underlyingLogger.set(experiment, treatment)
        val event = ActionEventNameAndProperties.ExperimentAssigned(experiment, treatment)
        underlyingLogger.log(event.name, event.properties)
    }

    override fun logExposure(experiment: String, treatment: String) {
        val event = ActionEventNameAndProperties.ExperimentExposed(experiment, treatment)
        underlyingLogger.log(event.name, event.properties)
    }
}
