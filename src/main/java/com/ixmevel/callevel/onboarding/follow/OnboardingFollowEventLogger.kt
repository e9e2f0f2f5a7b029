/*
 * Turns onboarding interactions into named action and view events and passes each event's name and
 * properties to the shared EventLogger's logEventExternal.
 */
package com.ixmevel.callevel.onboarding.follow

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class OnboardingFollowEventLogger(private val eventLogger: EventLogger) {

    internal companion object

    internal fun logButtonPressed(buttonType: String) {
        ActionEventNameAndProperties.FollowOnboardingModalButtonPressed(buttonType).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * The dialog passes one-based page numbers here, not pager positions.
     */
    internal fun logOnboardingPageViewed(page: Int) {
        ViewEventNameAndProperties.FollowOnboardingModalViewed(page).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

}
