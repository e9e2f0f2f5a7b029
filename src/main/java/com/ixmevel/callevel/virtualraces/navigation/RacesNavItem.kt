/*
 * Singleton navigation entry for the races tab: it gives the nav host its ids and title resources,
 * builds a new DiscoverRacesFragment on request, and picks its flag icon from the badge state.
 * initialize must run first, because the badge and the event logger are lateinit and are only set
 * there. Reading iconDrawable records the chosen drawable so that needsDrawableUpdate can later
 * compare it with a fresh pick. A click clears the badge count and logs a tab-press event.
 */
package com.ixmevel.callevel.virtualraces.navigation

import android.content.Context
import android.os.Bundle

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.navigation.NavFragmentHostHelper
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.navigation.NavItemHost
import com.ixmevel.callevel.navigation.NavItemToolbarAppearanceAttributes
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesFragment

object RacesNavItem :
    NavFragmentHostHelper<DiscoverRacesFragment>(),
    NavItem {

    // Need to store this for whenever we want to check if the icon changed (see `needsDrawableUpdate`),
    // before the icon has been requested for the first time it is null and an update is always needed
    private var lastDrawableUsed : Int? = null
    /**
     * Set in initialize. Reading the icon or calling needsDrawableUpdate or onItemClicked before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var vrBadge: VirtualRacesMenuOptionBadge
    private lateinit var eventLogger: EventLogger

    override val resourceId: Int = R.id.races
    override val internalName: String = "races"
    override val titleTextResource: Int = R.string.races_tab_title
    override val subTitleTextResource: Int = 0
    override val host: NavItemHost = this
    override val iconDrawable: Int get() = getDrawable()
    /**
     * This only compares and never records a value. For example, if the icon was read while the
     * badge showed, giving ic_raceflag_primary_color_new, and the badge is no longer shown, the
     * blue flag is expected, so this stays true until iconDrawable is read again.
     */
    override val needsDrawableUpdate : Boolean get() {
        val lastDrawable = lastDrawableUsed
        return if (lastDrawable != null) {
            val expectedDrawable = getResource()
            lastDrawable != expectedDrawable
        } else {
            true
        }
    }

    private fun getDrawable() : Int {
        val resource = getResource()
        updateLastUsedDrawable(resource)
        return resource
    }

    private fun getResource() : Int {
        return if (vrBadge.shouldShowBadgeCount())
            R.drawable.ic_raceflag_primary_color_new
        else
            R.drawable.ic_raceflag_blue
    }

    private fun updateLastUsedDrawable(drawable : Int) {
        lastDrawableUsed = drawable
    }

    override fun initialize(context: Context) {
        eventLogger = EventLoggerFactory.getEventLogger()

        // The application context is kept because this object lives as long as the process.
        val applicationContext: Context = context.applicationContext
        vrBadge = VirtualRacesMenuOptionBadgeManager.getInstance(applicationContext)
    }

    override fun onItemClicked() {
        vrBadge.resetBadgeCount()
        logRaceTabClickAnalyticsEvent()
    }

    override fun createFragmentInstance(): DiscoverRacesFragment {
        return DiscoverRacesFragment()
    }

    override fun updateWithArguments(fragment: DiscoverRacesFragment, extras: Bundle) {}

    private fun logRaceTabClickAnalyticsEvent() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.RacesTabPressed()
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
