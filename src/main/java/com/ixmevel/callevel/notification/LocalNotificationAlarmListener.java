/*
 * Receives reminder alarm broadcasts and the device boot broadcast, then forwards the work to
 * BackgroundNotificationProcessor. It copies the session id and scheduled class into a new Intent
 * and marks that Intent as either a boot reschedule or a specific notification type.
 */
package com.ixmevel.callevel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public class LocalNotificationAlarmListener extends BroadcastReceiver {
    public static String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        final int localNotificationType;
        Intent notificationIntent;

        localNotificationType = intent.getIntExtra("localNotificationTypeExtra", -1);
        notificationIntent = new Intent();
        notificationIntent.putExtra("trainingSessionId", intent.getLongExtra("trainingSessionId", -1));
        // The cast picks the putExtra(String, Parcelable) overload for the generic
        // getParcelableExtra result.
        notificationIntent.putExtra("scheduledClass", (Parcelable) intent.getParcelableExtra("scheduledClass"));
        // The boot marker is set only for the boot action with no notification type. If neither
        // branch matches, the enqueued intent carries neither extra, and onHandleWork does nothing
        // with it.
        if (intent.getAction() != null && intent.getAction().equals(BOOT_COMPLETED_ACTION) && localNotificationType == -1) {
            notificationIntent.putExtra(BOOT_COMPLETED_ACTION, true);
        }
        else if (localNotificationType != -1) {
            notificationIntent.putExtra("localNotificationTypeExtra", localNotificationType);
        }
        BackgroundNotificationProcessor.enqueueWork(context, notificationIntent);
    }
}
