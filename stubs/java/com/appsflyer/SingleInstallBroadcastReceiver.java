package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the attribution SDK's install referrer receiver (the SDK is not served): there is
 * no attribution service here, so the referrer is not reported anywhere.
 */
public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
