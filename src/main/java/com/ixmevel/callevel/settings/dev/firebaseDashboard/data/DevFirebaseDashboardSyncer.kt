package com.ixmevel.callevel.settings.dev.firebaseDashboard.data

/**
 * Forces a fetch of the remote config for the developer settings' Firebase dashboard.
 */
interface DevFirebaseDashboardSyncer {
    suspend fun fetchAndActivate()
}
