/*
 * Each test builds the data layer listener service and first calls stop() on the tracking state
 * manager, so no trip left by an earlier test counts. The tests feed the service MessageEvents
 * whose path is an action's name and whose data is JSON bytes or null, each on its own thread.
 * They check the tracking state and start notification, the local broadcast to the start screen,
 * and that a start acknowledged after the last retry keeps tracking on.
 */
package com.ixmevel.callevel.pro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.intent.RKWearIntentFilter;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.trip.TripActivity;
import com.ixmevel.callevel.wear.WearMessageAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        // Tracking state is reset before the message arrives, so isTripInProgress reflects only
        // this test's commands.
        TrackingStateManager.getInstance().stop();
        UUID tripUuid = UUID.randomUUID();
        // The start payload carries the phone's trip UUID and its start date in epoch
        // milliseconds.
        String start = "{\"tripUUID\":\"" + tripUuid + "\",\"startDate\":1700000000000}";

        receive(service, message(WearMessageAction.START_TRIP, start.getBytes(StandardCharsets.UTF_8)));

        assertTrue(TrackingStateManager.getInstance().isTripInProgress());
        NotificationManager notifications =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification startNotification = shadowOf(notifications).getNotification(NotificationId.START_TRIP.getValue());
        // The notification's content intent carries the trip as a parcelable extra; its UUID must
        // be the one sent in the message.
        Trip trip = shadowOf(startNotification.contentIntent).getSavedIntent()
                .getParcelableExtra(TripActivity.EXTRA_TRIP_UPDATE);
        assertEquals(tripUuid, trip.getTripUUID());

        receive(service, message(WearMessageAction.STOP_TRIP, null));

        assertFalse(TrackingStateManager.getInstance().isTripInProgress());
        // Stopping cancels the start notification, so looking it up by its id gives null.
        assertNull(shadowOf(notifications).getNotification(NotificationId.START_TRIP.getValue()));
    }

    @Test
    public void phoneStartReachesTheStartScreenWithThePhonesTrip() throws Exception {
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        TrackingStateManager.getInstance().stop();
        List<Intent> started = new ArrayList<>();
        // The receiver is registered before the message arrives, so the broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started.add(intent);
            }
        }, new RKWearIntentFilter("callevel.wear.intent.action.trackingStarted"));
        UUID tripUuid = UUID.randomUUID();
        String start = "{\"tripUUID\":\"" + tripUuid + "\",\"startDate\":1700000000000}";

        receive(service, message(WearMessageAction.START_TRIP, start.getBytes(StandardCharsets.UTF_8)));
        // LocalBroadcastManager delivers on the main looper, so it must run before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, started.size());
        Trip trip = started.get(0).getParcelableExtra(TripActivity.EXTRA_TRIP_UPDATE);
        assertEquals(tripUuid, trip.getTripUUID());
    }

    @Test
    public void watchStartAcknowledgedAfterTheLastRetryKeepsTracking() throws Exception {
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        TrackingStateManager.getInstance().stop();
        // Tracking is already on when the watch sends its own trip start, so the test checks that
        // a late acknowledgement does not end it.
        TrackingStateManager.getInstance().start();
        GoogleApiClient client = new GoogleApiClient.Builder(service).addApi(Wearable.API).build();

        // Sends at 0 s, 2 s and 4 s; the phone acknowledges the last one a second later.
        WearHostManager.getInstance().sendTripStart(client, ActivityType.RUN);
        // Running the looper for 5 s lets the delayed sends at 0 s, 2 s and 4 s all happen before
        // the acknowledgement arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        receive(service, message(WearMessageAction.START_TRIP_ACK, null));
        // Two more seconds let delayed work queued by the sends run before tracking is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(TrackingStateManager.getInstance().isTripInProgress());
    }

    /** The data layer calls its listener on a worker thread (the listener blocks while it logs). */
    private static void receive(RKWearService service, MessageEvent event) throws InterruptedException {
        // The listener runs on a thread of its own, as the data layer calls it, and join() waits
        // for it. The checks that follow therefore see everything it did.
        Thread listener = new Thread(() -> service.onMessageReceived(event));
        listener.start();
        listener.join();
    }

    /**
     * Builds a message whose path is the action's enum name, so the service must match on that
     * name. Data may be null for commands without a payload. The request id and source node are
     * fixed, since none of the tests read them.
     */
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
