/*
 * Holds a LocalBroadcastManager given by the caller and passes intents to it, so broadcasts stay
 * within this app's process.
 */
package com.ixmevel.callevel.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WrappedBroadcastManager {

    private final LocalBroadcastManager localBroadcastManager;

    public WrappedBroadcastManager(LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    public void sendBroadcast(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }
}
