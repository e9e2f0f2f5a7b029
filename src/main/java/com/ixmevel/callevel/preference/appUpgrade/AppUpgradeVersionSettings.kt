package com.ixmevel.callevel.preference.appUpgrade

/**
 * What the app records about upgrades: the last version whose upgrade was reported to the server,
 * whether a report is still owed, and whether the user has logged in before.
 */
interface AppUpgradeVersionSettings {
    /** True when the running version is newer than the last one recorded. */
    val isCurrentVersionNewer: Boolean

    /** Set when reporting the version to the server failed, so the next sync tries again. */
    var shouldUpdateVersionWithServer: Boolean

    /** Records the running version as the last one reported. */
    fun updateLastAppUpgradeVersion()

    fun setHasLoggedIntoAppBefore(hasLoggedIn: Boolean)
}
