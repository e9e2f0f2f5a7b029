/*
 * Clears the stored Pebble device id whenever a disconnect broadcast arrives, whatever address it
 * carries.
 */
package com.ixmevel.callevel.pebble;

import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.preference.RKPreferenceManager;

public class PebbleDisconnectBroadcastReceiver extends PebbleConnectionBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // The address read by super.onReceive is not used here.
        RKPreferenceManager.getInstance(context).removePebbleDeviceId();
    }

}
