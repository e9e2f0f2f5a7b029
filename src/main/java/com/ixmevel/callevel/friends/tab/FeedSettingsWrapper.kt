/*
 * Persists the feed banner flag in UserSettings under one fixed key; newInstance obtains the store
 * from a Context via UserSettingsFactory.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class FeedSettingsWrapper(private val userSettings: UserSettings): FeedSettings {
    companion object {
        fun newInstance(applicationContext: Context): FeedSettingsWrapper {
            val userSettings = UserSettingsFactory.getInstance(applicationContext)
            return FeedSettingsWrapper(userSettings)
        }
    }

    /**
     * Getter and setter must use the same key; an unset key reads as true.
     */
    override var showNewFollowsFeatureBanner: Boolean
        get() = userSettings.getBoolean("showNewFollowsFeatureNotificationBanner", true)
        set(value) = userSettings.setBoolean("showNewFollowsFeatureNotificationBanner", value)
}
