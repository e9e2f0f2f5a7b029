package com.ixmevel.callevel.healthconnect

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask

/**
 * What the Health Connect module needs from the app: the syncs to run after workouts were read.
 */
interface HealthConnectDependenciesProvider {
    fun activityPushSync(): BaseLongRunningIOTask<*>
    fun shoeSync(): BaseLongRunningIOTask<*>
}
