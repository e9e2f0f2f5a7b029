package com.ralrevio.common.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            onReceive(action, intent);
        }
    }

    protected abstract void onReceive(String action, Intent intent);
}
