package com.ixmevel.callevel.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ixmevel.callevel.BaseCalleVelApplication;

public class LocalNotificationManager {
    /**
     * Cancels every notification this app has posted, whatever code posted it.
     */
    public static void cancelAllNotifications(Context context)
    {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Posts this text under the app's name as a notification with this id (a later one with the
     * same id replaces it); tapping it opens the app.
     */
    public static void pushLocalNotification(int textResId, int notificationId)
    {
        final Context context = BaseCalleVelApplication.getCalleVelApplicationContext();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ENCOURAGEMENT")
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(textResId))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }
}
