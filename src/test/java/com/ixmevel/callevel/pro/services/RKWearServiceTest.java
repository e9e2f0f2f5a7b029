package com.ixmevel.callevel.pro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;
import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.trip.TripActivity;
import com.ixmevel.callevel.wear.WearMessageAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The phone's start and stop commands reach the watch: its data layer listener starts tethered
 * tracking of the phone's trip (with the trip's notification) and stops it again.
 */
@RunWith(WearHostRunner.class)
public class RKWearServiceTest {

    @Test
    public void phoneStartAndStopCommandsDriveTheWatchTracking() throws Exception {
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        TrackingStateManager.getInstance().stop();
        UUID tripUuid = UUID.randomUUID();
        String start = "{\"tripUUID\":\"" + tripUuid + "\",\"startDate\":1700000000000}";

        receive(service, message(WearMessageAction.START_TRIP, start.getBytes(StandardCharsets.UTF_8)));

        assertTrue(TrackingStateManager.getInstance().isTripInProgress());
        NotificationManager notifications =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification startNotification = shadowOf(notifications).getNotification(NotificationId.START_TRIP.getValue());
        Trip trip = shadowOf(startNotification.contentIntent).getSavedIntent()
                .getParcelableExtra(TripActivity.EXTRA_TRIP_UPDATE);
        assertEquals(tripUuid, trip.getTripUUID());

        receive(service, message(WearMessageAction.STOP_TRIP, null));

        assertFalse(TrackingStateManager.getInstance().isTripInProgress());
        assertNull(shadowOf(notifications).getNotification(NotificationId.START_TRIP.getValue()));
    }

    /** The data layer calls its listener on a worker thread (the listener blocks while it logs). */
    private static void receive(RKWearService service, MessageEvent event) throws InterruptedException {
        Thread listener = new Thread(() -> service.onMessageReceived(event));
        listener.start();
        listener.join();
    }

    private static MessageEvent message(WearMessageAction action, byte[] data) {
        return new MessageEvent() {
            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String getPath() {
                return action.name();
            }

            @Override
            public int getRequestId() {
                return 1;
            }

            @Override
            public String getSourceNodeId() {
                return "phone";
            }
        };
    }
}
