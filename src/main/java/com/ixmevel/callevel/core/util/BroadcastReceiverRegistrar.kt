package com.ixmevel.callevel.core.util

import android.content.BroadcastReceiver
import android.content.IntentFilter

/**
 * Interface to represent the registration and removal of a broadcast receiver.
 * Implementors should use their receiver in ways native to their implementation.
 *
 */
interface BroadcastReceiverRegistrar {
    /**
     * Register for broadcasts matching intentFilter; pair each call with
     * unregisterBroadcastReceiver on the same receiver instance.
     */
    fun registerBroadcastReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter)
    fun unregisterBroadcastReceiver(broadcastReceiver: BroadcastReceiver)
}
