/*
 * Passes intents straight to the given LocalBroadcastManager, so consumers depend on this plain
 * class rather than on the framework type.
 */
package com.ixmevel.callevel.services.livetrip.pointconsumers;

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
