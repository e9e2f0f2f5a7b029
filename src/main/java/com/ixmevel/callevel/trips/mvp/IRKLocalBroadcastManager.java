/*
 * Abstraction for registering a broadcast receiver against an intent filter; it has no unregister
 * method.
 */
package com.ixmevel.callevel.trips.mvp;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public interface IRKLocalBroadcastManager {
    void registerReceiver(BroadcastReceiver receiver, IntentFilter filter);
}
