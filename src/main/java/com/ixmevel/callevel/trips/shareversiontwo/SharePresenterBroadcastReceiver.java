package com.ixmevel.callevel.trips.shareversiontwo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.core.eventBus.EventBus;

/**
 * This class will receive information about the share intent that has been selected from the native
 * share dialog
 */
public class SharePresenterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle extras = intent.getExtras();
        // The chooser puts the picked share target under EXTRA_CHOSEN_COMPONENT. Its class name is
        // posted on the event bus.
        final ComponentName component = (ComponentName) extras.get(Intent.EXTRA_CHOSEN_COMPONENT);

        EventBus.getInstance().post(new ShareEvent(component.getClassName()));
    }
}
