/*
 * Turns goals analytics calls into named events with property maps and hands them to the
 * EventLogger. The page-viewed and milestone events send fixed names with no properties.
 */
package com.ixmevel.callevel.goals.analytics

import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Sends the goals events through the app's event logger.
 */
class GoalsAnalyticsLoggerImpl(private val eventLogger: EventLogger) : GoalsAnalyticsLogger {

    /**
     * newInstance wires in the logger from EventLoggerFactory; the constructor accepts any
     * EventLogger.
     */
    companion object {
        @JvmStatic
        fun newInstance(): GoalsAnalyticsLogger = GoalsAnalyticsLoggerImpl(EventLoggerFactory.getEventLogger())
    }

    override fun logGoalsDetailsPageViewed() {
        eventLogger.logEventExternal("Goals Detail Page Viewed", emptyMap())
    }

    override fun logGoalsDetailsPageButtonPressed(buttonType: ButtonType, timeFrame: TimeFrame?) {
        // A null timeFrame is sent as a null time frame property; otherwise the enum constant's
        // name is sent.
        log(ActionEventNameAndProperties.GoalsDetailPageButtonPressed(buttonType.buttonType, timeFrame?.name))
    }

    override fun logGoalCreationMilestoneCompleted() {
        eventLogger.logEventExternal("Goal Creation Milestone Completed", emptyMap())
    }

    private fun log(event: EventNameAndProperties) {
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
