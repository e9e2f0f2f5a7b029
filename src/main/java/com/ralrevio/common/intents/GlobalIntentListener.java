package com.ralrevio.common.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * A receiver of app-wide broadcasts that hands each one to {@link #onReceive(String, Intent)}
 * with its action.
 */
public abstract class GlobalIntentListener extends BroadcastReceiver {

    /**
     * Sends the intent to every registered receiver.
     */
    public static void sendGlobalBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    /**
     * Registers this listener for broadcasts of the given actions, sent by the system or by
     * another app (the ANT radio service).
     */
    public void start(Context context, String... actions) {
        final IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            onReceive(action, intent);
        }
    }

    protected abstract void onReceive(String action, Intent intent);
}
