/*
 * Posts the ongoing trip-start notification and supplies a one-pixel background bitmap in a random
 * color. Tapping the start notification opens TripActivity through a PendingIntent that carries
 * the trip and the tethered flag. The notification is posted under NotificationId.START_TRIP, so
 * each call replaces the one already shown.
 */
package com.ixmevel.callevel.pro.notifs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.trip.TripActivity;

import java.util.Random;

public class NotificationUtils {

    public static void createStartNotif(Context context) {
        // This shorter form passes no trip and a tethered value of true.
        createStartNotif(context, null, true);
    }

    /**
     * Same notification; opening it hands TripActivity the trip last known and whether the host
     * tracks it.
     */
    public static void createStartNotif(Context context, Trip trip, boolean isTethered) {
        Intent startNotifIntent = new Intent(context, TripActivity.class);
        startNotifIntent.setAction("callevel.wear.intent.action.startNotifOpen");
        startNotifIntent.putExtra(TripActivity.EXTRA_TRIP_UPDATE, trip);
        startNotifIntent.putExtra(TripActivity.EXTRA_IS_TETHERED, isTethered);
        // NEW_TASK lets a context that is not an activity start TripActivity. CLEAR_TOP closes any
        // activities above an existing TripActivity in the task.
        startNotifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startNotifIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // overwrite its extras, so a tap delivers the latest trip.
        PendingIntent notifPendingIntent = PendingIntent.getActivity(context,
                0 /* Request code */, startNotifIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        // PRIORITY_MAX and setOngoing keep the notification prominent and not dismissable by
        // swiping. The vibrate pattern waits 0 ms, then buzzes for 200 ms.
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

    /**
     * A background for the trip summary notification: one of the tracking backgrounds, picked at
     * random like the start screen's.
     */
    public static Bitmap getNotifBackgroundResId(Context context) {
        TypedArray backgrounds = context.getResources().obtainTypedArray(R.array.tracking_backgrounds);
        // A random index from 0 to length minus 1 picks one entry of the array. Color.BLACK is
        // used when that entry is undefined.
        int color = backgrounds.getColor(new Random().nextInt(backgrounds.length()), Color.BLACK);
        // The TypedArray must be recycled once read; the chosen color has already been copied into
        // an int.
        backgrounds.recycle();
        // The result is a 1x1 ARGB_8888 bitmap whose single pixel is the chosen color.
        return Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
    }
}
