/*
 * Callable that holds a manager and a Trip and holds off a static ChallengesManager call with both
 * until call runs, then returns its result unchanged.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.concurrent.Callable;

public final class TripCallable implements Callable {
    public final ChallengesManager f$0;
    public final Trip f$1;

    public TripCallable(ChallengesManager challengesManager, Trip trip) {
        this.f$0 = challengesManager;
        this.f$1 = trip;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$NsiMjvBbGaZY4awS785OVFBcf98(this.f$0, this.f$1);
    }
}
