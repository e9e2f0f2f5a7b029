/*
 * Lets callers register a BroadcastReceiver for an IntentFilter and later unregister it, without
 * holding the registering object.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.BroadcastReceiver
import android.content.IntentFilter

interface BroadcastReceiverRegistrar {
    fun registerBroadcastReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter)
    fun unregisterBroadcastReceiver(broadcastReceiver: BroadcastReceiver)
}
