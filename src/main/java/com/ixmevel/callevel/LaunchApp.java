package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LaunchApp extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // Starts the main activity from the receiver's context. setFlags replaces every flag on
        // the intent with this value.
        context.startActivity(new Intent(context, CalleVelActivity.class).setFlags(270532608));
    }
}
