/*
 * Builds the standard list of point consumers, in order: distance, calories, then database
 * storage.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.uom.Weight;

import java.util.ArrayList;
import java.util.List;

public class DefaultTripPointConsumersFactory {

    public static List<PointConsumer> createDefaultPointConsumers() {


        // The weight is read once here, so these consumers keep that value even if the preference
        // later changes.
        Weight weight = RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()).getUserWeight();
        List<PointConsumer> pointConsumers = new ArrayList<>();
        pointConsumers.add(new DistancePointConsumer());
        pointConsumers.add(new CaloriePointConsumer(weight));
        // Database storage comes last, so when the list is run in order the saved point already
        // carries its distance.
        pointConsumers.add(new DatabasePointConsumer());

        return pointConsumers;
    }
}
