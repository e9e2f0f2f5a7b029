/*
 * Saves the address carried by a Pebble connection broadcast as the stored Pebble device id, after
 * the base class reads it from the intent.
 */
package com.ixmevel.callevel.pebble;

import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.preference.RKPreferenceManager;

public class PebbleConnectBroadcastReceiver extends PebbleConnectionBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Stores whatever the base class left in address, which is null when the intent had no
        // "address" extra.
        RKPreferenceManager.getInstance(context).setPebbleDeviceId(this.address);
    }
}
