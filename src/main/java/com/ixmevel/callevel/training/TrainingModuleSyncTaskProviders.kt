package com.ixmevel.callevel.training

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask

/** The app's activity sync tasks that training runs around plan changes. */
interface TrainingModuleSyncTaskProviders {
    val activityPushSync: BaseLongRunningIOTask<*>
    val activityPullSyncClass: Class<out BaseLongRunningIOTask<*>>

    /** Sends the trips not yet on the server (the activity push sync). */
    fun pushActivitiesToServer()
}
