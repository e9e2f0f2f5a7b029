/*
 * Loads every trip the trip interactor returns for syncing, together with its stored points, and
 * returns them as one map from trip to point list. Trips are read first, then the points of each
 * trip are queried by its UUID and paired with it, and the pairs are gathered into a HashMap once
 * all queries finish.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.Pair;

import com.ixmevel.callevel.pro.beans.points.PointDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.beans.trips.TripDatabaseInteractor;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FetchUnsyncedActivities {
    private final SQLiteDatabase database;
    private final TripDatabaseInteractor tripDatabaseInteractor;
    private final PointDatabaseInteractor pointDatabaseInteractor;

    public FetchUnsyncedActivities(final SQLiteDatabase database,
                                   final TripDatabaseInteractor tripDatabaseInteractor,
                                   final PointDatabaseInteractor pointDatabaseInteractor) {
        this.database = database;
        this.tripDatabaseInteractor = tripDatabaseInteractor;
        this.pointDatabaseInteractor = pointDatabaseInteractor;
    }

    Single<Map<Trip, List<WearTripPoint>>> fetchUnsyncedActivitiesMap() {
        return tripDatabaseInteractor
                .queryShouldSync(database)
                .flatMap(trip -> buildTripPointPair(trip, database, pointDatabaseInteractor))
                .toList()
                .map(pairs -> {
                    HashMap<Trip, List<WearTripPoint>> map = new HashMap<>();
                    for (Pair<Trip, List<WearTripPoint>> pair : pairs) {
                        // Keys rely on the equals and hashCode of Trip, so two equal trips leave
                        // only the later pair. No trips gives an empty map, and an error from any
                        // query fails the whole Single.
                        map.put(pair.first, pair.second);
                    }
                    return map;
                });
    }

    private Observable<Pair<Trip, List<WearTripPoint>>> buildTripPointPair(final Trip trip, final SQLiteDatabase database,
                                                                                  final PointDatabaseInteractor pointInteractor) {
        return pointInteractor
                .query(trip.getTripUUID(), database)
                .toList()
                .map(wearTripPoints -> new Pair<>(trip, wearTripPoints)).toObservable();
    }
}
