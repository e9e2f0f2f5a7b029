/*
 * Opens CalleVelActivity each time this receiver gets a broadcast, whatever the intent holds.
 */
package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LaunchApp extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // A receiver's context is not an activity, so NEW_TASK is required here.
        context.startActivity(new Intent(context, CalleVelActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
    }
}
