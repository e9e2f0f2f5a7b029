/*
 * Picks the race-flag icon for the virtual races menu item from the badge manager's
 * shouldShowBadgeCount answer. On click it resets that badge count and then logs a
 * races-tab-pressed event. The context-taking methods only look up the badge manager or event
 * logger and pass it to the public overloads, which hold the logic.
 */
package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.VirtualRacesMenuOptionBadge
import com.ixmevel.callevel.virtualraces.VirtualRacesMenuOptionBadgeManager

/**
 * An implementation of #NavItemDrawableResProvider where the icon depends on whether or not the
 * virtual races badge count should be shown.
 */
object VirtualRaceNavItemHandler : NavItemDrawableResProvider, NavItemClickHandler {

    /**
     * Looks the manager up through the application context rather than the caller's context, then
     * defers to the overload below.
     */
    override fun getResource(context: Context): Int {
        val manager = VirtualRacesMenuOptionBadgeManager.getInstance(context.applicationContext)
        return getResource(manager)
    }

    /**
     * A true result from shouldShowBadgeCount selects the _new flag variant; false selects the
     * plain flag.
     */
    fun getResource(virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge): Int =
        if (virtualRacesMenuOptionBadge.shouldShowBadgeCount()) {
            R.drawable.ic_raceflag_blue_new
        } else {
            R.drawable.ic_raceflag_blue
        }

    override fun handleClick(context: Context) {
        val badgeManager = VirtualRacesMenuOptionBadgeManager.getInstance(context.applicationContext)
        resetVirtualRacesBadgeCount(badgeManager)
        logRaceTabClickAnalyticsEvent(EventLoggerFactory.getEventLogger())
    }

    fun resetVirtualRacesBadgeCount(virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge) {
        virtualRacesMenuOptionBadge.resetBadgeCount()
    }

    fun logRaceTabClickAnalyticsEvent(eventLogger: EventLogger) {
        // The event's own name and properties are passed unchanged to logEventExternal.
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.RacesTabPressed()
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }
}
