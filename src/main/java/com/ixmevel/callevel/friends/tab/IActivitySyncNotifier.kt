package com.ixmevel.callevel.friends.tab

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Notifies a listener that ActivityPushSync is completed
 */
interface IActivitySyncNotifier {
    /**
     * The broadcast manager given here is the one the completion receiver registers with.
     */
    fun setBroadcastListener(pushSyncTask:PushSyncListener, localBroadcastManager: LocalBroadcastManager)
}
