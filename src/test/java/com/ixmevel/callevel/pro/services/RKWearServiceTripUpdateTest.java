/*
 * Checks that a trip update delivered to the watch's data layer service reaches an already open
 * trip screen as formatted distance. The test sets metric units, opens the trip screen and drains
 * the main looper, then builds the service. It serializes a Trip and hands it to onMessageReceived
 * on a separate thread. It drains the looper again so that whatever the service posted is applied
 * before the distance view is read.
 */
package com.ixmevel.callevel.pro.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.ixmevel.callevel.pro.trip.TripActivity;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.wearable.MessageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The phone's trip updates reach the watch's trip screen: the data layer listener broadcasts each
 * one on the support library's local broadcast manager, where the trip screen's stats page listens.
 */
@RunWith(WearHostRunner.class)
public class RKWearServiceTripUpdateTest {

    @Test
    public void phoneTripUpdateShowsOnTheWatchStatsPage() throws Exception {
        // Metric units are what make the expected text "5.00" read the 5000 m distance as
        // kilometres.
        RKPreferenceManager.getInstance(ApplicationProvider.getApplicationContext()).setMetricUnits(true);
        ActivityController<TripActivity> screen = Robolectric.buildActivity(TripActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), TripActivity.class)).setup();
        // Runs the screen's queued setup work before the update arrives.
        shadowOf(Looper.getMainLooper()).idle();
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();

        Trip trip = new Trip();
        trip.setDistance(5000);
        trip.setElapsedTimeInSeconds(1500);
        trip.setAveragePace(0.3);
        // The message is delivered off the main thread. join() waits until onMessageReceived
        // returns, so anything it posts is already queued when the looper is idled below.
        Thread listener = new Thread(() -> service.onMessageReceived(
                message(WearMessageAction.TRIP_UPDATE, SerializationManager.getInstance().serialize(trip))));
        listener.start();
        listener.join();
        // Runs the posted delivery so the TextView holds the new value before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        TextView distance = screen.get().findViewById(R.id.distance);
        // 5000 m is 5 km, and two decimals give "5.00".
        assertEquals("5.00", distance.getText().toString());
    }

    /**
     * Builds a MessageEvent with a fixed request id and source node; its path is the enum
     * constant's name, so TRIP_UPDATE gives "TRIP_UPDATE".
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
