package com.ixmevel.callevel.appUpgrade

/**
 * Process-wide state of the upgrade report: set while the report to the server is under way.
 */
object AppUpgradeState {
    @Volatile
    @JvmStatic
    var upgradeSyncWithServerStarted: Boolean = false
}
