/*
 * Base class for the Pebble connect and disconnect receivers: reads the "address" string extra of
 * each received intent into a field that subclasses use after calling super.onReceive.
 */
package com.ixmevel.callevel.pebble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

abstract public class PebbleConnectionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set only in onReceive; subclasses must call super first for it to hold the current
     * broadcast's value.
     */
    protected String address;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent leaves address unchanged.
        if (null != intent) {
            this.address = intent.getStringExtra("address");
        }
    }

}
