package com.obvimex;

import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Stand-in for the A/B testing SDK's push receiver (the SDK is not served): VesselIntentService
 * hands each intent back when it is done, which releases the wake lock that a wakeful start held.
 */
public final class VesselBroadcastReceiver {

    private VesselBroadcastReceiver() {
    }

    public static void completeIntent(Intent intent) {
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
