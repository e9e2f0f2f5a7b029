/*
 * Compares the running app's version code, fixed at construction, with the last one recorded in
 * the user settings, and also stores the pending-server-update flag and the logged-in-before flag.
 * newInstance reads the version code from the package manager. isCurrentVersionNewer stays true
 * until updateLastAppUpgradeVersion records that same code.
 */
package com.ixmevel.callevel.preference.appUpgrade

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

/**
 * [AppUpgradeVersionSettings] kept in the user settings, comparing version codes.
 */
class AppUpgradeVersionSettingsImpl(
    private val userSettings: UserSettings,
    private val currentVersionCode: Long
) : AppUpgradeVersionSettings {

    /**
     * Strict comparison: with 42 stored and 42 running this is false, and with 41 stored it is
     * true.
     */
    override val isCurrentVersionNewer: Boolean
        get() = currentVersionCode > userSettings.getLong(LAST_UPGRADE_VERSION_KEY)

    override var shouldUpdateVersionWithServer: Boolean
        get() = userSettings.getBoolean(SHOULD_UPDATE_KEY)
        set(value) = userSettings.setBoolean(SHOULD_UPDATE_KEY, value)

    override fun updateLastAppUpgradeVersion() {
        userSettings.setLong(LAST_UPGRADE_VERSION_KEY, currentVersionCode)
    }

    override fun setHasLoggedIntoAppBefore(hasLoggedIn: Boolean) {
        // The key RKPreferenceManager.getHasLoggedIntoAppBefore reads.
        userSettings.setBoolean("hasLoggedIntoAppBefore", hasLoggedIn)
    }

    companion object {
        private const val LAST_UPGRADE_VERSION_KEY = "lastAppUpgradeVersionCode"
        private const val SHOULD_UPDATE_KEY = "shouldUpdateAppVersionWithServer"

        @JvmStatic
        fun newInstance(context: Context): AppUpgradeVersionSettings {
            // Flags value 0 requests no extra package details; only the version code is taken from
            // the result.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return AppUpgradeVersionSettingsImpl(
                UserSettingsFactory.getInstance(context),
                PackageInfoCompat.getLongVersionCode(packageInfo)
            )
        }
    }
}
