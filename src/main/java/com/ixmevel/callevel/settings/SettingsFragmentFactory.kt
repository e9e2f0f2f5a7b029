/*
 * Turns a fully qualified settings fragment class name into a new instance of that fragment,
 * returning null for any name it does not know. The private constants hold the accepted names, and
 * fragmentFromName compares the incoming string against them in a single when expression. Each
 * call builds a fresh fragment, so nothing is cached or shared between calls.
 */
package com.ixmevel.callevel.settings

import androidx.fragment.app.Fragment

import com.ixmevel.callevel.settings.account.AccountSettingsFragment
import com.ixmevel.callevel.settings.activity.ManageActivitySettingsFragment
import com.ixmevel.callevel.settings.audiocue.AudioStatsListSettingsFragment
import com.ixmevel.callevel.settings.audiocue.AudioStatsSettingsFragment
import com.ixmevel.callevel.settings.email.ManageEmailFragment
import com.ixmevel.callevel.settings.notifications.ManageNotificationsFragment
import com.ixmevel.callevel.settings.privacy.ManagePrivacyFragment
import com.ixmevel.callevel.settings.profile.ProfileSettingsFragment

/**
 * A collection of helper methods for converting a string name of a fragment into an instance of that fragment.
 */
internal object SettingsFragmentFactory {

    /**
     * Returns a [Fragment] instance based on the name of the class.
     */
    fun fragmentFromName(name: String): Fragment? = when (name) {
        // Matching is exact and case-sensitive, so a simple class name such as
        // "ManageEmailFragment" falls through to the else branch and yields null.
        MANAGE_ACTIVITY_SETTINGS -> ManageActivitySettingsFragment.newInstance()
        MANAGE_NOTIFICATIONS -> ManageNotificationsFragment.newInstance()
        // This is the only branch that calls a constructor directly rather than a newInstance()
        // factory.
        AUDIO_STATS_LIST_SETTINGS -> AudioStatsListSettingsFragment()
        ACCOUNT_SETTINGS -> AccountSettingsFragment.newInstance()
        MANAGE_EMAIL -> ManageEmailFragment.newInstance()
        MANAGE_PRIVACY -> ManagePrivacyFragment.newInstance()
        MANAGE_PROFILE_SETTINGS -> ProfileSettingsFragment.newInstance()
        AUDIO_STATS_SETTINGS -> AudioStatsSettingsFragment.newInstance()
        else -> null
    }

    /**
     * Each constant is the fully qualified name of the class it maps to. If a class is renamed or
     * moved to another package without updating its constant, that name stops matching and the
     * factory returns null.
     */
    private const val MANAGE_ACTIVITY_SETTINGS = "com.ixmevel.callevel.settings.activity.ManageActivitySettingsFragment"
    private const val MANAGE_NOTIFICATIONS = "com.ixmevel.callevel.settings.notifications.ManageNotificationsFragment"
    private const val AUDIO_STATS_LIST_SETTINGS = "com.ixmevel.callevel.settings.audiocue.AudioStatsListSettingsFragment"
    private const val ACCOUNT_SETTINGS = "com.ixmevel.callevel.settings.account.AccountSettingsFragment"
    private const val MANAGE_EMAIL = "com.ixmevel.callevel.settings.email.ManageEmailFragment"
    private const val MANAGE_PRIVACY = "com.ixmevel.callevel.settings.privacy.ManagePrivacyFragment"
    private const val MANAGE_PROFILE_SETTINGS = "com.ixmevel.callevel.settings.profile.ProfileSettingsFragment"
    private const val AUDIO_STATS_SETTINGS = "com.ixmevel.callevel.settings.audiocue.AudioStatsSettingsFragment"
}
