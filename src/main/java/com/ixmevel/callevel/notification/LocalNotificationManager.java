package com.ixmevel.callevel.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ixmevel.callevel.BaseCalleVelApplication;

public class LocalNotificationManager {
    /** The receiver of the training reminder alarms (the first local notification alarms). */
    private static final String ALARM_LISTENER = "com.ixmevel.callevel.notification.LocalNotificationAlarmListener";

    /**
     * Sets an alarm at each (training session id, local session time) of the scheduled class: the
     * alarm carries the session, the class and the training reminder type, as the alarm listener
     * reads them. A session's alarm replaces an earlier one for it.
     */
    public static void setTrainingReminders(Context context, com.ixmevel.callevel.coaching.ScheduledClass scheduledClass,
                                            java.util.Set<android.util.Pair<Long, java.util.Date>> reminders) {
        final android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (android.util.Pair<Long, java.util.Date> reminder : reminders) {
            final Intent intent = trainingReminderIntent(context, reminder.first)
                    .putExtra("localNotificationTypeExtra", LocalNotificationType.TRAINING_REMINDER.getValue())
                    .putExtra("scheduledClass", scheduledClass);
            alarms.set(android.app.AlarmManager.RTC_WAKEUP, reminder.second.getTime(), PendingIntent.getBroadcast(context,
                    reminder.first.intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /** Cancels the alarms of these (training session id, time) reminders. */
    public static void removeTrainingReminders(Context context, java.util.Set<android.util.Pair<Long, java.util.Date>> reminders) {
        final android.app.AlarmManager alarms = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (android.util.Pair<Long, java.util.Date> reminder : reminders) {
            alarms.cancel(PendingIntent.getBroadcast(context, reminder.first.intValue(),
                    trainingReminderIntent(context, reminder.first), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    private static Intent trainingReminderIntent(Context context, long trainingSessionId) {
        return new Intent().setClassName(context, ALARM_LISTENER).putExtra("trainingSessionId", trainingSessionId);
    }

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
