/*
 * Logs Bluetooth events delivered to this receiver: a device connecting or disconnecting at the
 * link level, and the adapter changing state. It only writes debug log lines and keeps no state
 * between calls.
 */
package com.ixmevel.callevel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * A receiver is used to identify when a bluetooth device is connected or disconnected
 */
public class BTBroadcastReceiver extends BroadcastReceiver{
    private static final String TAG = "BTBroadcastReceiver";

    public BTBroadcastReceiver(){
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The two connection branches cast the device extra and log it through its toString, while
        // the adapter branch logs the raw integer state.
        if(intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
            LogUtil.d(TAG, "Bluetooth device connected event " + ((BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).toString());

        } else if(intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
            LogUtil.d(TAG, "Bluetooth device disconnected event " + ((BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).toString());

        } else if(intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
            // A missing state extra is logged as -1.
            LogUtil.d(TAG, "Bluetooth adapter state changed event " +  intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
        }
    }
}
