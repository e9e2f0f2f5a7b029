/*
 * Tells a PushSyncListener when ActivityPushSync finishes with Success by listening for that
 * task's completion broadcast on a LocalBroadcastManager. setBroadcastListener registers the
 * receiver only if the sync has not already completed, and in that case the listener is never
 * called. The receiver unregisters itself on the first broadcast it gets, so it reacts at most
 * once per registration.
 */
package com.ixmevel.callevel.friends.tab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.io.sync.ActivityPushSync

/**
 * Class that listens for an event that ActivityPushSync is completed
 */
class AsyncNotifier() : IActivitySyncNotifier {
    val hasPushSyncCompleted: Boolean
        get() = ActivityPushSync.hasPushSyncCompleted()

    private val onTripSyncCompleted: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                localBroadcastManager.unregisterReceiver(this)
                intent.extras?.getString("webServiceResult")?.let {
                    if (WebServiceResult.valueOf(it) == WebServiceResult.Success) {
                        pushSyncTask.onPushSyncComplete()
                    }
                }
            }
        }

    /**
     * Both lateinit fields are assigned in setBroadcastListener before the receiver is registered,
     * so they are set whenever onReceive runs.
     */
    private lateinit var pushSyncTask: PushSyncListener
    private lateinit var localBroadcastManager: LocalBroadcastManager

    override fun setBroadcastListener(pushSyncTask: PushSyncListener, localBroadcastManager: LocalBroadcastManager ) {
        this.pushSyncTask = pushSyncTask
        this.localBroadcastManager = localBroadcastManager
        if (!hasPushSyncCompleted) {
            localBroadcastManager.registerReceiver(onTripSyncCompleted, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync::class.java)))
        }
    }
}
