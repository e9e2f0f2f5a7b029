package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R

/**
 * object to return nav drawable icon reference for Feed (Following)
 */

object FeedNavItemHandler : NavItemDrawableResProvider {
    override fun getResource(context: Context): Int {
        return getResource(UserSettingsFactory.getInstance(context.applicationContext))
    }

    fun getResource(userSettings: UserSettings): Int {
        return if (userSettings.getBoolean("showNewFollowsFeatureNotificationBanner", true)) {
            R.drawable.ic_feed_badge
        } else {
            R.drawable.ic_feed
        }
    }

}
