/*
 * Callback that AsyncNotifier calls once ActivityPushSync reports a Success result.
 */
package com.ixmevel.callevel.friends.tab

interface PushSyncListener {
    fun onPushSyncComplete()
}
