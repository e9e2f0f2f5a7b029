/*
 * Hands the Health Connect module the app's sync tasks, creating a new ActivityPushSync or
 * ShoesSync on each call and exposing it only as a long-running IO task.
 */
package com.ixmevel.callevel.settings.connections

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.healthconnect.HealthConnectDependenciesProvider
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.io.sync.ShoesSync

class HealthConnectModuleDependenciesProviderFromApp : HealthConnectDependenciesProvider {
    override fun activityPushSync(): BaseLongRunningIOTask<*> {
        return ActivityPushSync()
    }

    override fun shoeSync(): BaseLongRunningIOTask<*> {
        return ShoesSync()
    }
}
