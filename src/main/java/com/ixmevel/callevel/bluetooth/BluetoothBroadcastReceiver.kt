package com.ixmevel.callevel.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.logging.log.logD

/**
 * Broadcast receiver for Bluetooth adapter, and Bluetooth device connection related information
 * For now the added behavior is just logging the received event together with the device or
 * adapter state it carries
 */
class BluetoothBroadcastReceiver : BroadcastReceiver() {
    /**
     * Logs information about the received intent
     *
     * @param context context from which the intent was received
     * @param intent the intent to be logged
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // Intents without an action, or with any other action, are ignored.
        if (action != null) {
            when (action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    // A missing device extra is concatenated as "null" instead of throwing.
                    logD("Bluetooth device connected event " + intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE))
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    logD("Bluetooth adapter state changed event " + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, STATE_INVALID))
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    logD("Bluetooth device disconnected event " + intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE))
                }
            }
        }
    }

    companion object {
        /**
         * Fallback for a missing EXTRA_STATE; -1 matches no adapter state constant, so an absent
         * extra logs as -1 rather than as a real state.
         */
        private const val STATE_INVALID = -1
    }
}
