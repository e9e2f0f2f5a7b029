/*
 * Builds the list of point consumers used for a standard trip. Distance, calorie and split
 * consumers are added in that order, and each call returns a fresh list with new consumer
 * instances.
 */
package com.ixmevel.callevel.services.livetrip.pointconsumers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.model.SplitsManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to create the instances of PointConsumer that we need for a standard Trip.
 */

public class DefaultPointConsumerFactory {
    public static List<PointConsumer> buildPointConsumers() {
        List<PointConsumer> pointConsumers = new ArrayList<>();

        pointConsumers.add(new DistancePointConsumer());

        pointConsumers.add(new CaloriePointConsumer(RKPreferenceManager.getInstance(CalleVelApplication.getCallevelApplication())));

        // The split consumer gets the shared SplitsManager and a wrapper around the application's
        // LocalBroadcastManager, which it uses to send its split-change broadcasts.
        pointConsumers.add(new SplitPointConsumer(SplitsManager.getInstance(), new WrappedBroadcastManager(LocalBroadcastManager.getInstance(CalleVelApplication.getCallevelApplication()))));

        return pointConsumers;
    }
}
