/*
 * Turns education screen views and button presses into named analytics events, then passes each
 * event's name and properties to the event logger. The unit preference is read once when the
 * object is built, so isMetric does not follow later changes to the settings.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationButtonTypes
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes

class AdaptiveTrainingEducationUtils(private val eventLogger: EventLogger, statsSettings: StatsSettings) {
    val isMetric = statsSettings.isMetric

    fun logButtonPressed(screenType: EducationScreenTypes, buttonType: EducationButtonTypes) {
        // The screen and the button are logged by their stringToLog values, so the event records
        // those strings rather than the type names.
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveTrainingEducationScreenButtonPressed(
                screen = screenType.stringToLog,
                button = buttonType.stringToLog
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    fun logScreenViewed(screenType: EducationScreenTypes) {
        val event: EventNameAndProperties =
            ViewEventNameAndProperties.AdaptiveTrainingEducationScreenViewed(screenType.stringToLog)
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
