/*
 * Handles queued background work for local notifications. LocalNotificationAlarmListener builds an
 * Intent and passes it to enqueueWork. onHandleWork then takes one of two paths: after a device
 * boot it reschedules every training reminder, and when it is given a notification type it builds
 * and posts that reminder. For a training reminder, it loads the session by id and stays silent if
 * the session is missing or complete. Otherwise it picks first-training, distance or generic text
 * and posts the notification under the type's fixed tray id, so a newer reminder replaces an older
 * one.
 */
package com.ixmevel.callevel.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.coaching.DistanceInterval;
import com.ixmevel.callevel.coaching.Interval;
import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.training.ViewWorkoutActivity;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.ReminderManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.List;
import java.util.Random;

public class BackgroundNotificationProcessor extends JobIntentService {
    private NotificationCompat.Builder buildIntent(Context context, String title, String text, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
        // PendingIntent, whose extras are overwritten by the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Posts on the channel id "ENCOURAGEMENT". The big-text style repeats the title and text
        // so the full message shows when expanded.
        return new NotificationCompat.Builder(context, "ENCOURAGEMENT")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.push_icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push_icon))
                .setColor(getResources().getColor(R.color.pushTint))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(title)
                        .bigText(text));
    }

    private void createNotification(Intent intent, int localNotificationType) {

        Intent viewScheduledClassIntent;
        NotificationCompat.Builder builder = null;
        NotificationManager notificationManager;
        long trainingSessionId;
        LocalNotificationType type;
        int notificationId;

        TrainingSession trainingSession;
        ScheduledClass scheduledClass;

        // Defaults to -1 when the extra is absent.
        trainingSessionId = intent.getLongExtra("trainingSessionId", -1);
        scheduledClass = intent.getParcelableExtra("scheduledClass");
        type = LocalNotificationType.fromValue(localNotificationType);
        // fromValue returns null for unknown values, and only TRAINING_REMINDER is handled, so any
        // other type posts nothing.
        if (type != null && type == LocalNotificationType.TRAINING_REMINDER) {
            //re-open intent view workout activity on click of notification
            viewScheduledClassIntent = new Intent(this, ViewWorkoutActivity.class);
            // The extras are copied so the opened screen receives the same type, session id and
            // scheduled class that triggered the reminder.
            viewScheduledClassIntent.putExtra("localNotificationOpenedExtra", true);
            viewScheduledClassIntent.putExtra("localNotificationTypeExtra", localNotificationType);
            viewScheduledClassIntent.putExtra("trainingSessionId", trainingSessionId);
            viewScheduledClassIntent.putExtra("scheduledClass", scheduledClass);

            //check db for the session and send notification
            DatabaseManager dbManager = DatabaseManager.openDatabase(this);
            trainingSession = dbManager.getTrainingSessionById(trainingSessionId);
            //check if session has been completed
            if ( trainingSession != null && !trainingSession.isComplete()) {
                String title = this.getString(type.getTitleResId());
                String text;
                // scheduledClass comes straight from the extra and must be non-null here, or this
                // line throws. A count of 1 selects the first-training text.
                int trainingSessionCount  = dbManager.getTrainingSessionNum(scheduledClass.getTrainingClass().getId(), trainingSession.getId());
                //check if first time training
                if (trainingSessionCount == 1) {
                    text = this.getString(R.string.engagement_training_small_notification_text_first_training);
                } else {
                    List<Interval> intervalList = trainingSession.getWorkout().getIntervalList();
                    //check if mileage-based (one distance interval)
                    if (intervalList.size() == 1 && (intervalList.get(0) instanceof DistanceInterval)) {
                        //randomize text between two options and use mileage/unit from distance interval
                        Interval distanceInterval = intervalList.get(0);
                        int[] descriptionStringResIds = {
                                R.string.engagement_training_small_notification_text_mileage_one,
                                R.string.engagement_training_small_notification_text_mileage_two};
                        Random random = new Random();
                        // nextInt(2) returns 0 or 1 with equal odds, choosing one of the two
                        // mileage wordings.
                        int descriptionStringResId = descriptionStringResIds[random.nextInt(descriptionStringResIds.length)];
                        // The interval's length and units fill the format arguments of the chosen
                        // string.
                        text = this.getString(descriptionStringResId, distanceInterval.getLength(), distanceInterval.getUnits());
                    } else {
                        text = this.getString(R.string.engagement_training_small_notification_text_generic);
                    }
                }

                builder = buildIntent(this, title, text, viewScheduledClassIntent);
            }

            if (builder != null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // For TRAINING_REMINDER this is always 3107, so posting again replaces the earlier
                // notification instead of adding a second one.
                notificationId = type.getNotificationTrayId();

                notificationManager.notify(notificationId, builder.build());
            }

        }
    }

    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService expects the same job id on every enqueue for this class, so 77 must
        // stay fixed.
        enqueueWork(context, BackgroundNotificationProcessor.class, 77, intent);
    }

    private void rescheduleNotifications() {
        ReminderManager reminderManager = ReminderManager.getInstance(this);

        reminderManager.scheduleAllTrainingReminders();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // This flag is keyed by the boot action string and set by LocalNotificationAlarmListener.
        // The check below gives it precedence over any notification type.
        final boolean onDeviceBootIntent = intent.getBooleanExtra(LocalNotificationAlarmListener.BOOT_COMPLETED_ACTION, false);
        final int localNotificationType = intent.getIntExtra("localNotificationTypeExtra", -1);
        final String TAG = this.getClass().getName();

        if (onDeviceBootIntent) {
            LogUtil.d(TAG, "Rescheduling notifications after a reboot");
            rescheduleNotifications();
        } else if (localNotificationType != -1) {
            LogUtil.d(TAG, "Creating notification");
            createNotification(intent, localNotificationType);
        }
    }
}
