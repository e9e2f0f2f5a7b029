package com.ixmevel.callevel.notification;

import android.app.NotificationManager;
import android.content.Context;

public class LocalNotificationManager {
    /**
     * Cancels every notification this app has posted, whatever code posted it.
     */
    public static void cancelAllNotifications(Context context)
    {
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
