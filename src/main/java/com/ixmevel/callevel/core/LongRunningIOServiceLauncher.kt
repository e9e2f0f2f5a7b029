package com.ixmevel.callevel.core

/**
 * Starts the long-running IO service; the app supplies how (see ModuleFactory.initializeCoreModule).
 */
interface LongRunningIOServiceLauncher {
    fun launchLongRunningIOService()
}
