package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap

/**
 * The methods in this class provide built in logging for the type of events that most commonly
 * occur in the OnboardingQuestionnaire activities.
 */
class OnboardingQuestionLayoutLogUtil(private val viewName: String, private val eventLogger: EventLogger) {

    /**
     * Generates a click event when a user navigates forward from a question in the Onboarding
     * Questionnaire.
     */
    fun logNavigationButtonEvent(buttonIdentifier: String, analyticsIntent: String, eventIdentifier: String) {
        val eventProperties = ImmutableMap.of<EventProperty, String>(
                EventProperty.CLICKED_THING, "$buttonIdentifier button",
                EventProperty.CLICK_INTENT, analyticsIntent
        )

        // With view "app.onboarding.goal" and identifier "run-a-race", the event name is
        // "app.onboarding.goal.run-a-race.click".
        eventLogger.logClickEvent(
                "$viewName.$eventIdentifier.click",
                viewName,
                Optional.of(LoggableType.USER),
                Optional.absent(),
                Optional.of(eventProperties)
        )

        // The same click is also sent as an external questionnaire-answered event, keyed by
        // buttonIdentifier.
        val eventNameAndProperties = ActionEventNameAndProperties.OnboardingQuestionnaireAnswered(buttonIdentifier)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    /**
     *  This method generates an analytic view event
     */
    fun logViewEvent(buttonIdentifier: String, eventNameIdentifier: String) {
        // A one-entry map, for example {"goal-selected" to "run-a-race"}, attached to the view
        // event for viewName.
        val dataPair = mapOf(eventNameIdentifier to buttonIdentifier)

        eventLogger.logViewEvent(viewName,
                Optional.of(LoggableType.USER),
                Optional.of(dataPair),
                Optional.absent())
    }
}
