/*
 * Turns race discovery actions into screen changes: promos open registration in the Explore tab or
 * a web page, and reminders open the Explore tab aimed at the registered event. Each path builds
 * an Intent and starts it from the held Activity. The reminder path first asks the event provider
 * for the cached registered event to get its external UUID.
 */
package com.ixmevel.callevel.virtualraces.promo

import android.app.Activity
import android.content.Intent

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.explore.ExploreNavItem
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsActivity

import io.reactivex.Maybe

class RaceDiscoveryNavigator(
    private val activity: Activity,
    private val eventProvider: VirtualEventProvider
) : RaceDiscoveryNavigatorType {
    companion object {
        fun create(activity: Activity, eventProvider: VirtualEventProvider): RaceDiscoveryNavigator {
            return RaceDiscoveryNavigator(activity, eventProvider)
        }
    }

    private fun getVirtualEventToNavigateTo(
        discovery: RaceDiscovery
    ): Maybe<RegisteredEvent> {
        // Errors are only logged here and still reach the subscriber.
        return eventProvider.getCachedRegisteredEvent(discovery.virtualEventUUID)
            .doOnError { LogUtil.e("RaceDiscoverNavigator", "Error in fetching events") }
    }

    private fun goToRace(reminder: RaceReminder) {
        val intent = Intent(activity, CalleVelActivity::class.java)
        // Opens the Explore tab of CalleVelActivity. The bundle extra then tells that tab what to
        // show.
        intent.putExtra(
            "callevel.intent.extra.selectedNavItem",
            ExploreNavItem.internalName
        )
        // The race-selection bundle is added only when the cached event is found; an empty lookup,
        // or a failure turned into completion by onErrorComplete, leaves only the tab extra.
        getVirtualEventToNavigateTo(reminder).doOnSuccess { event ->
            intent.putExtra(
                "callevel.intent.extra.selectedNavItem.Bundle",
                VirtualRaceRegistrationsActivity.bundleForRaceSelection(event.externalEventUuid)
            )
        }.onErrorComplete().subscribe()

        activity.startActivity(intent)
    }

    override fun goToLearnMore(racePromo: RacePromo) {
        // The promo's learn-more URL is shown in a WebViewActivity.
        val intent = WebViewActivity.callingIntent(activity, racePromo.urlLearnMore)
        activity.startActivity(intent)
    }

    override fun goToRegister(racePromo: RacePromo) {
        val intent = Intent(activity, CalleVelActivity::class.java)
        intent.putExtra(
            "callevel.intent.extra.selectedNavItem",
            ExploreNavItem.internalName
        )
        // The bundle carries the registration URL together with the event's UUID and name.
        intent.putExtra(
            "callevel.intent.extra.selectedNavItem.Bundle",
            VirtualRaceRegistrationsActivity.bundleForRaceRegistrationUrl(
                racePromo.urlRegistration,
                racePromo.virtualEventUUID,
                racePromo.virtualEventName
            )
        )
        activity.startActivity(intent)

        // Only hosts other than CalleVelActivity are finished. The intent targets
        // CalleVelActivity itself.
        if(activity !is CalleVelActivity) {
            activity.finish()
        }
    }

    /**
     * Routes by subtype: promos go to registration, reminders go to the race, and a subtype
     * matching neither branch causes no navigation.
     */
    override fun handleBannerNavigation(raceDiscovery: RaceDiscovery) {
        when (raceDiscovery) {
            is RacePromo -> goToRegister(raceDiscovery)
            is RaceReminder -> goToRace(raceDiscovery)
        }
    }
}
