/*
 * Turns answers from the distance question into analytics events and sends them through the
 * injected EventLogger. logButtonPressed converts the distance to whole meters and pairs it with
 * the unit's analytics value before logging LongestRecentRunAnswered, while logPageViewed logs a
 * questionnaire page view that needs no input.
 */
package com.ixmevel.callevel.onboarding.questions.distancecheck

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

import kotlin.math.roundToInt

class OnboardingDistanceCheckLogUtil(private val eventLogger: EventLogger) {

    private fun convertDistanceToMeters(distance: Double, distanceUnits: DistanceUnits): Int {
        val distanceInMeters = Distance(distance, distanceUnits)
                .getDistanceMagnitude(DistanceUnits.METERS)
        // roundToInt rounds to the nearest whole number, so a magnitude of 1609.34 becomes 1609
        // and a 0.0 answer becomes 0.
        return distanceInMeters.roundToInt()
    }

    fun logButtonPressed(distance: Double, distanceUnits: DistanceUnits) {
        val longestRecentRunAnswered = ActionEventNameAndProperties.LongestRecentRunAnswered(
                convertDistanceToMeters(distance, distanceUnits),
                distanceUnits.valueForAnalytics()
        )
        eventLogger.logEventExternal(longestRecentRunAnswered.name, longestRecentRunAnswered.properties)
    }

    fun logPageViewed() {
        val pageViewedEvent = ViewEventNameAndProperties.OnboardingQuestionnairePageViewed()
        eventLogger.logEventExternal(pageViewedEvent.name, pageViewedEvent.properties)
    }

}
