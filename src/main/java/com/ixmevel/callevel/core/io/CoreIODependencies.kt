package com.ixmevel.callevel.core.io

import com.ixmevel.callevel.core.CoreFactory
import com.ixmevel.callevel.io.ServiceFrequencyImpl

/**
 * What the IO service and rate limiter take from the app, as handed to [CoreFactory.init]: the
 * activity push sync (class and instance), whether an activity sync is required, and the sync
 * frequencies per task class.
 */
object CoreIODependencies {
    @JvmStatic
    fun getActivityPushSyncClass(): Class<*> = CoreFactory.pushSyncClass()

    @JvmStatic
    fun getActivityPushSyncTask(): BaseLongRunningIOTask<*> = CoreFactory.pushSync() as BaseLongRunningIOTask<*>

    /** The current value of the "activitySyncRequired" setting; false while it has none. */
    @JvmStatic
    fun getActivitySyncRequired(): Boolean = CoreFactory.syncRequired().blockingFirst(false)

    @JvmStatic
    fun getLongRunningIORateLimiters(): Map<Class<*>, ServiceFrequencyImpl> =
        CoreFactory.syncFrequencies().mapValues { it.value as ServiceFrequencyImpl }
}
