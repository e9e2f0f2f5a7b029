/*
 * Chooses drawable resources for the drawer's hamburger button and the notifications bell. The
 * hamburger icon depends on four things: whether the drawer is open, whether guided workouts has
 * been clicked, whether the virtual races badge wants a count shown, and whether the item is
 * StartNavItem. The bell icon depends only on whether there are notifications.
 */
package com.ixmevel.callevel.navigation

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.navigation.GuidedWorkoutsNavItemSettings
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.races.RacesModule
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadge
import com.ixmevel.callevel.startscreen.StartNavItem

class RKNavMenuIconProvider: NavMenuIconProvider {
    private val guidedWorkoutsNavItemSettings: GuidedWorkoutsNavItemSettings
    private val virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge

    constructor(guidedWorkoutsNavItemSettings: GuidedWorkoutsNavItemSettings,
                virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge) {
        this.guidedWorkoutsNavItemSettings = guidedWorkoutsNavItemSettings
        this.virtualRacesMenuOptionBadge = virtualRacesMenuOptionBadge
    }

    override fun iconForNavDrawer(isOpen: Boolean, item: NavItem): Int {
        // The plain hamburger appears only when the drawer is closed, guided workouts was clicked
        // and no race badge count is due. Any other case, including an open drawer, gives the
        // notif variant. Example: closed, clicked, no badge, StartNavItem gives ic_hamburger_blue,
        // while any other item gives ic_hamburger.
        return if (!isOpen && guidedWorkoutsNavItemSettings.isGuidedWorkoutsClicked && !virtualRacesMenuOptionBadge.shouldShowBadgeCount()) {
            if (item == StartNavItem) R.drawable.ic_hamburger_blue else R.drawable.ic_hamburger
        } else {
            if (item == StartNavItem) R.drawable.ic_hamburger_notif_blue else R.drawable.ic_hamburger_notif_white
        }
    }

    override fun iconForNotificationsBubble(hasNotifications: Boolean): Int {
        return if (hasNotifications) R.drawable.ic_notifications else R.drawable.ic_notifications_none
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: NavMenuIconProvider? = null

        fun getInstance(context: Context): NavMenuIconProvider {
            // A single instance is kept, built from the first context passed.
            if (instance == null) {
                val guidedWorkoutsNavItemSettings = GuidedWorkoutsModule.getNavItemSettings(context)
                val virtualRacesMenuOptionBadge = RacesModule.getRacesMenuOptionBadge(context)
                instance = RKNavMenuIconProvider(guidedWorkoutsNavItemSettings, virtualRacesMenuOptionBadge)
            }
            return instance!!
        }
    }
}
