/*
 * Reads a trip and its points from the local database through DatabaseManager, wrapping each query
 * in a deferred Rx source. Nothing touches the database until subscription. Neither method picks a
 * scheduler, so each query runs on the thread that subscribes.
 */
package com.ixmevel.callevel.trips.shareversiontwo.repository;

import android.content.Context;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.UUID;

public class ShareTripRepository implements ITripRepository {

    private final Context applicationContext;

    public ShareTripRepository(final Context applicationContext) {
        // Keeps only the application context, which is used to open the database on each
        // subscription.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    @Override
    public Maybe<Trip> getTrip(final long tripId) {
        return Maybe.create(
                emitter -> {
                    DatabaseManager database = DatabaseManager.openDatabase(applicationContext);
                    Trip trip = database.getTripByInternalId(tripId);

                    // A missing trip ends the Maybe empty rather than with an error.
                    if(trip != null) {
                        emitter.onSuccess(trip);
                    }
                    // After onSuccess this onComplete is ignored, since a Maybe delivers at most
                    // one terminal signal. When no trip was found, it is the only signal.
                    emitter.onComplete();
                });
    }

    @Override
    public Single<List<TripPoint>> getTripPoints(final long tripId, final UUID activityType) {
        // Any exception from the query becomes onError. A null result also ends in an error,
        // because Single.fromCallable rejects null values.
        return Single.fromCallable(() -> {
            final DatabaseManager database = DatabaseManager.openDatabase(applicationContext);
            // Only points of the listed types are returned: start, pause, resume, lap, regular
            // trip, end and manual points. The activity type must be non-null, since toString is
            // called on it.
            return database.getTripPointsForTripIDByType(
                    tripId,
                    activityType.toString(),
                    BaseTripPoint.PointType.StartPoint,
                    BaseTripPoint.PointType.PausePoint,
                    BaseTripPoint.PointType.ResumePoint,
                    BaseTripPoint.PointType.LapPoint,
                    BaseTripPoint.PointType.TripPoint,
                    BaseTripPoint.PointType.EndPoint,
                    BaseTripPoint.PointType.ManualPoint);
        });
    }

}
