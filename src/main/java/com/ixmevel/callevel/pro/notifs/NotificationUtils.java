package com.ixmevel.callevel.pro.notifs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.trip.TripActivity;

public class NotificationUtils {

    /**
     * Posts an ongoing, max-priority notification that opens TripActivity. Calling it again
     * replaces the existing START_TRIP notification.
     */
    public static void createStartNotif(Context context) {
        Intent startNotifIntent = new Intent(context, TripActivity.class);
        startNotifIntent.setAction("callevel.wear.intent.action.startNotifOpen");
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP reuses an existing
        // TripActivity instead of stacking another.
        startNotifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startNotifIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent is updated in
        // place rather than duplicated.
        PendingIntent notifPendingIntent = PendingIntent.getActivity(context,
                0 /* Request code */, startNotifIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.rc_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(notifPendingIntent)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_body))
                .setVibrate(new long[] {0, 200})
                .setOngoing(true);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(NotificationId.START_TRIP.getValue(), notificationBuilder.build());
    }
}
