/*
 * Records through the third-party analytics manager that the user is a virtual race participant,
 * by setting a profile property.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager

/**
 * Wrapper for 'interface VirtualRaceParticipantLogger'.
 *
 * Wraps logging capabilities of 'class ThirdPartyAnalyticsManager'
 */
class VirtualRaceThirdPartyAnalyticsManagerWrapper(context: Context) : VirtualRaceParticipantLogger {
    private val underlyingManager: ThirdPartyAnalyticsManager = EventLoggerFactory.thirdPartyAnalyticsManagerProvider(context)

    override fun newUserIsVirtualRaceParticipant() {
        // The value is the string "True", not a boolean, and repeated calls set the same value
        // again.
        underlyingManager.set(EACH_USER_PROFILE_VIRTUAL_EVENT_REGISTRATION, "True")
    }

    private companion object {
        /**
         * This is the property name the analytics side sees, so renaming it writes a different
         * property.
         */
        private const val EACH_USER_PROFILE_VIRTUAL_EVENT_REGISTRATION = "Race Roster Registration"
    }
}
