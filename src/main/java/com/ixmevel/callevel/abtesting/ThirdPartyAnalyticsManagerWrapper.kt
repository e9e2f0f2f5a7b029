/*
 * Adapts a ThirdPartyAnalyticsManager to ABTestEventLogger. Assignment and exposure build named
 * events from ActionEventNameAndProperties and pass their properties through filterNonNullValues
 * into a mutable map before logging. Conversion logs a fixed event name with a literal property
 * map.
 */
package com.ixmevel.callevel.abtesting

import com.ixmevel.callevel.core.util.extensions.filterNonNullValues
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager

class ThirdPartyAnalyticsManagerWrapper(private val underlyingLogger: ThirdPartyAnalyticsManager) : ABTestEventLogger {
    override fun logAssignment(experiment: String, variant: String) {
        // Calls set with the experiment as key and the variant as value before the assignment
        // event is logged, so both happen on every assignment.
        underlyingLogger.set(experiment, variant)
        val eventNameAndProps: EventNameAndProperties = ActionEventNameAndProperties.ExperimentAssigned(experiment, variant)
        underlyingLogger.log(eventNameAndProps.name, filterNonNullValues(eventNameAndProps.properties).toMutableMap())
    }

    override fun logConversion(experiment: String, conversion: String) {
        // Unlike the other two methods, the event name and property keys are written here
        // directly, and the map skips filterNonNullValues and the mutable copy.
        underlyingLogger.log("Experiment Converted", mapOf("Experiment Name" to experiment, "Conversion" to conversion))
    }

    override fun logExposure(experiment: String, variant: String) {
        val eventNameAndProps: EventNameAndProperties = ActionEventNameAndProperties.ExperimentExposed(experiment, variant)
        underlyingLogger.log(eventNameAndProps.name, filterNonNullValues(eventNameAndProps.properties).toMutableMap())
    }
}
