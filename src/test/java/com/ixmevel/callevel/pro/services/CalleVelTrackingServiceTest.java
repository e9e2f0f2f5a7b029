/*
 * Both tests start the tracking service, feed it location fixes spaced in time by advancing the
 * system clock, then destroy it. Only then do they read the trip summary notification. They turn
 * the display intent of its first wearable page back into the details activity to read its cells.
 * The first test checks distance, time and pace; the second checks calories for fixes that are not
 * whole seconds apart.
 */
package com.ixmevel.callevel.pro.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import android.support.v4.app.NotificationCompat;

import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.notifs.tripsummary.TripSummaryDetailsActivity;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The watch records a run from the locations it is fed, and its summary shows time, distance and pace. */
@RunWith(WearHostRunner.class)
public class CalleVelTrackingServiceTest {

    @Test
    public void recordsRunFromFedLocationsAndShowsTimeDistanceAndPace() {
        Context context = ApplicationProvider.getApplicationContext();
        RKPreferenceManager prefs = RKPreferenceManager.getInstance(context);
        prefs.setMetricUnits(true);
        prefs.setShowSpeed(false);
        prefs.setActivityType(ActivityType.RUN);

        // startCommand(0, 1) sends the empty intent with no flags and start id 1, as the system
        // would once the service is created.
        ServiceController<CalleVelTrackingService> controller =
                Robolectric.buildService(CalleVelTrackingService.class, new Intent()).create().startCommand(0, 1);
        // 11 fixes 50 m apart due north, one every 15 s: 500 m in 150 s.
        for (int i = 0; i <= 10; i++) {
            // The first fix comes at the start time; each later one is 15 s on, so 10 intervals
            // give 150 s.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 0 : 15));
            controller.get().onLocationChanged(fix(i * 50));
        }
        controller.destroy();

        Notification summary = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationId.TRIP_SUMMARY.getValue());
        // The title carries the distance: 10 steps × 50 m = 500 m, shown as 0.50 km.
        assertEquals("0.50 km", summary.extras.getString(Notification.EXTRA_TITLE));

        // The first wearable page holds the details; its display intent is a PendingIntent whose
        // saved intent opens the details activity.
        Notification detailsPage = new NotificationCompat.WearableExtender(summary).getPages().get(0);
        Intent details = shadowOf(new NotificationCompat.WearableExtender(detailsPage).getDisplayIntent()).getSavedIntent();
        TripSummaryDetailsActivity page = Robolectric.buildActivity(TripSummaryDetailsActivity.class, details).setup().get();
        // 150 s shows as 02:30; 150 s over 0.5 km is 300 s per km, shown as 5:00 min/km.
        assertEquals("02:30", cellText(page, R.id.durationCell));
        assertEquals("0.50 km", cellText(page, R.id.distanceCell));
        assertEquals("5:00 min/km", cellText(page, R.id.paceSpeedCell));
    }

    @Test
    public void countsCaloriesForFixesThatAreNotWholeSecondsApart() {
        Context context = ApplicationProvider.getApplicationContext();
        RKPreferenceManager.getInstance(context).setActivityType(ActivityType.RUN);

        ServiceController<CalleVelTrackingService> controller =
                Robolectric.buildService(CalleVelTrackingService.class, new Intent()).create().startCommand(0, 1);
        // 61 fixes 12.5 m apart, one every 2.5 s: 5 m/s for 150 s, which at the default 160 lb is 57 cal.
        for (int i = 0; i <= 60; i++) {
            // Steps of 2500 ms: 60 intervals make 150 s, and every fix lands on a half second,
            // which is the case under test.
            ShadowSystemClock.advanceBy(Duration.ofMillis(i == 0 ? 0 : 2500));
            controller.get().onLocationChanged(fix(i * 12.5));
        }
        controller.destroy();

        Notification summary = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationId.TRIP_SUMMARY.getValue());
        Notification detailsPage = new NotificationCompat.WearableExtender(summary).getPages().get(0);
        Intent details = shadowOf(new NotificationCompat.WearableExtender(detailsPage).getDisplayIntent()).getSavedIntent();
        TripSummaryDetailsActivity page = Robolectric.buildActivity(TripSummaryDetailsActivity.class, details).setup().get();
        // 60 steps × 12.5 m = 750 m in 150 s, the 5 m/s that the expected calorie figure rests on.
        assertEquals("57 cal", cellText(page, R.id.caloriesCell));
    }

    private static Location fix(double metersNorth) {
        Location location = new Location("gps");
        // One degree of latitude is taken as 111,195 m, so the fix moves north by about
        // metersNorth. With longitude fixed, the fixes lie on one meridian and their distances add
        // up in a straight line.
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String cellText(TripSummaryDetailsActivity page, int cellId) {
        return ((TextView) page.findViewById(cellId).findViewById(R.id.text)).getText().toString();
    }
}
