/*
 * Implements IRKLocalBroadcastManager over LocalBroadcastManager, so registered receivers only
 * hear broadcasts sent within this app's process.
 */
package com.ixmevel.callevel.trips.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers receivers with the app's LocalBroadcastManager.
 */
public class RKLocalBroadcastManagerWrapper implements IRKLocalBroadcastManager {

    private final LocalBroadcastManager localBroadcastManager;

    public RKLocalBroadcastManagerWrapper(Context context) {
        // getInstance gives one manager per application, so every wrapper registers with the same
        // one.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        localBroadcastManager.registerReceiver(receiver, filter);
    }
}
