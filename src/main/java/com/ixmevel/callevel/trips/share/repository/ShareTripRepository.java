/*
 * Loads a trip and its route points from the local database, wrapped in RxJava sources that query
 * only when subscribed on whatever scheduler the caller picks. Both methods open the database
 * through the application context taken in the constructor.
 */
package com.ixmevel.callevel.trips.share.repository;

import android.content.Context;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.UUID;

public class ShareTripRepository implements ITripRepository {

    private final Context applicationContext;

    public ShareTripRepository(final Context applicationContext) {
        // Stores the application context rather than the passed one, so the repository does not
        // hold whichever context created it.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    @Override
    public Maybe<Trip> getTrip(long rowID) {
        return Maybe.create(emitter -> {
            final Trip trip = DatabaseManager.openDatabase(applicationContext).getTripByInternalId(rowID);
            // A missing trip completes the Maybe empty rather than signalling an error.
            if (trip != null) {
                emitter.onSuccess(trip);
            }
            // After onSuccess the Maybe has already terminated, so this call only takes effect in
            // the not-found case.
            emitter.onComplete();
        });
    }

    @Override
    public Single<List<TripPoint>> getTripPoints(long tripID, UUID tripUUID) {
        // Only points of the seven listed types are returned. A null UUID throws inside the
        // callable, and Single.fromCallable delivers that as onError.
        return Single.fromCallable(() -> DatabaseManager.openDatabase(applicationContext).getTripPointsForTripIDByType(tripID,
                tripUUID.toString(),
                BaseTripPoint.PointType.StartPoint, BaseTripPoint.PointType.PausePoint,
                BaseTripPoint.PointType.ResumePoint, BaseTripPoint.PointType.LapPoint,
                BaseTripPoint.PointType.TripPoint, BaseTripPoint.PointType.EndPoint,
                BaseTripPoint.PointType.ManualPoint));
    }

}
