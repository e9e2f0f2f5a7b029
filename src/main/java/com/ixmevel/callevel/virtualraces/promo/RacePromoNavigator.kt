package com.ixmevel.callevel.virtualraces.promo

import android.app.Activity
import android.content.Intent
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.virtualraces.racestab.registrations.VirtualRaceRegistrationsActivity

class RacePromoNavigator(private val activity: Activity) : RacePromoNavigatorType {

    override fun goToLearnMore(racePromo: RacePromo) {
        // The current activity is not finished, so back returns here from the web view.
        val intent = WebViewActivity.callingIntent(activity, racePromo.urlLearnMore)
        activity.startActivity(intent)
    }

    override fun goToRegister(racePromo: RacePromo) {
        // We go through CalleVelActivity and tell it to navigate to the Races tab.
        // If the existing activity is already CalleVelActivity, we don't finish it.
        // If the activity is not CalleVelActivity, we finish it.
        val intent = Intent(activity, CalleVelActivity::class.java)
        // The nav item is sent by enum name, so renaming RACES_NAV_ITEM changes this extra's
        // value.
        intent.putExtra(
            "callevel.intent.extra.selectedNavItem",
            NavDrawerItemProvider.NavDrawerItem.RACES_NAV_ITEM.name
        )
        // Registration URL, event UUID and name travel together in one bundle for the Races tab.
        intent.putExtra(
            "callevel.intent.extra.selectedNavItem.Bundle",
            VirtualRaceRegistrationsActivity.bundleForRaceRegistrationUrl(racePromo.urlRegistration,
                racePromo.virtualEventUUID, racePromo.virtualEventName)
        )
        activity.startActivity(intent)
        if (activity !is CalleVelActivity) {
            activity.finish()
        }
    }

    companion object {
        fun create(activity: Activity): RacePromoNavigator {
            return RacePromoNavigator(activity)
        }
    }
}
