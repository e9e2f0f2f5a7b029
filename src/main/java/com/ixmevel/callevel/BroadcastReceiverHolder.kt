package com.ixmevel.callevel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import com.ixmevel.callevel.bluetooth.BluetoothBroadcastReceiver

/**
 * Registers the receivers that live as long as the application, and keeps them referenced.
 */
class BroadcastReceiverHolder {
    private var bluetoothBroadcastReceiver: BluetoothBroadcastReceiver? = null

    /** Registers the Bluetooth connection and adapter-state receiver on the application context. */
    fun registerBroadcastReceivers(context: Context) {
        val receiver = BluetoothBroadcastReceiver()
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        context.applicationContext.registerReceiver(receiver, filter)
        bluetoothBroadcastReceiver = receiver
    }
}
