package com.ixmevel.callevel.navigation

import android.content.Context
import androidx.annotation.DrawableRes
import com.ixmevel.callevel.navigation.NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.virtualraces.VirtualRacesMenuOptionBadge
import com.ixmevel.callevel.virtualraces.VirtualRacesMenuOptionBadgeManager

/**
 * Object to determine which drawable resources should be used for the hamburger nav icon as well as
 * the notifications icon. Hash out the logic for which one to show.
 */
class NavDrawerIconManager(
        private val userSettings: UserSettings,
        private val preferenceManager: RKPreferenceManager,
        private val virtualRacesMenuOptionBadge: VirtualRacesMenuOptionBadge
) : NavDrawerIconProvider {

    override fun iconForNavDrawer(isTopLevel: Boolean,
                                  item: NavDrawerItemProvider.NavDrawerItem): Int {
        return if (!isTopLevel
                && preferenceManager.isGuidedWorkoutsAlreadyClicked()
                && !virtualRacesMenuOptionBadge.shouldShowBadgeCount()
                && !userSettings.getBoolean("showNewFollowsFeatureNotificationBanner", true)) {
            when (item) {
                START_NAV_ITEM -> R.drawable.ic_hamburger_blue
                else -> R.drawable.ic_hamburger
            }
        } else {
            when (item) {
                START_NAV_ITEM -> R.drawable.ic_hamburger_notif_blue
                else -> R.drawable.ic_hamburger_notif_white
            }
        }
    }

    @DrawableRes override fun iconForNotificationsBubble(hasNotifications: Boolean): Int {
        return if (hasNotifications)
            R.drawable.ic_notifications
        else
            R.drawable.ic_notifications_none
    }

    companion object {
        private var instance: NavDrawerIconProvider? = null
        fun getInstance(context: Context): NavDrawerIconProvider {
            var i = instance
            if (i == null) {
                i = NavDrawerIconManager(
                        UserSettingsFactory.getInstance(context),
                        RKPreferenceManager.getInstance(context),
                        VirtualRacesMenuOptionBadgeManager.getInstance(context)

                )
                instance = i
            }
            return i
        }
    }
}
