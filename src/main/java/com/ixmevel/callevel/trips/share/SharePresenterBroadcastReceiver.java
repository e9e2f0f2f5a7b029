/*
 * Handles the chooser callback after a share target is picked: reads the chosen component's class
 * name from EXTRA_CHOSEN_COMPONENT and posts it as a ShareEvent on the shared event bus.
 */
package com.ixmevel.callevel.trips.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.core.eventBus.EventBus;

public class SharePresenterBroadcastReceiver extends BroadcastReceiver {
    public SharePresenterBroadcastReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String className = ((ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT)).getClassName();

        EventBus.getInstance().post(new ShareEvent(className));
    }
}
