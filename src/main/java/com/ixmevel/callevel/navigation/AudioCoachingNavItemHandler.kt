/*
 * Chooses the audio coaching drawer icon and records clicks on it, both through one boolean user
 * setting keyed "audioCoachingClicked". The badge icon is returned until a click sets that flag to
 * true, and the plain icon after that.
 */
package com.ixmevel.callevel.navigation

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.pro.R

object AudioCoachingNavItemHandler: NavItemDrawableResProvider, NavItemClickHandler {
    override fun getResource(context: Context): Int =
        UserSettingsFactory.getInstance(
            context.applicationContext
        ).let { userSettings: UserSettings -> getResource(userSettings) }

    /**
     * The Context overload calls this after it resolves settings from the application context.
     */
    fun getResource(userSettings: UserSettings) =
        if (userSettings.getBoolean("audioCoachingClicked")) {
            R.drawable.ic_audio_coaching_drawer
        } else {
            R.drawable.ic_audio_coaching_badge_drawer
        }

    override fun handleClick(context: Context) {
        UserSettingsFactory.getInstance(
            context.applicationContext
        ).let { userSettings: UserSettings -> markAudioCoachingTabClicked(userSettings) }
    }

    fun markAudioCoachingTabClicked(userSettings: UserSettings) {
        userSettings.setBoolean(
            "audioCoachingClicked", true
        )
    }
}
