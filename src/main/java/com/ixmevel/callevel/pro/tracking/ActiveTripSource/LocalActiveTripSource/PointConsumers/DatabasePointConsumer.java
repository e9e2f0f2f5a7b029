/*
 * Point consumer that saves each incoming point to the database as a one-element list, leaving the
 * trip and point unchanged.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers;

import android.support.v4.util.Pair;

import com.ixmevel.callevel.pro.beans.points.PointDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.data.database.DatabaseManager;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

class DatabasePointConsumer implements PointConsumer{

    @Override
    public Pair<ActiveTrip, WearTripPoint> handlePoint(WearTripPoint newPoint, ActiveTrip activeTrip) {
        PointDatabaseInteractor pointSaver = new PointDatabaseInteractor();
        // The save runs on the io scheduler and handlePoint returns without waiting for it to
        // finish.
        pointSaver.save(Collections.singletonList(newPoint), DatabaseManager.getDatabase())
                  .subscribeOn(Schedulers.io())
                  .subscribe();
        return new Pair<>(activeTrip, newPoint);
    }

}
