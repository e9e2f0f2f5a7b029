package com.ixmevel.callevel.coaching.adaptiveWorkout;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Public contract for manager.
 * Can be used to retrieve AdaptiveWorkout for given workout id, and perform verification on potential trip UUID matches.
 */
public interface AdaptiveWorkoutManagerContract {
    /**
     * The Maybe can complete empty, so callers must handle the no-match case.
     */
    Maybe<AdaptiveWorkout> getAdaptiveWorkoutWithBaseWorkoutId(final long baseWorkoutId);

    /**
     * Emits exactly once: an absent Optional, not an empty stream, signals no match.
     */
    Single<Optional<AdaptiveWorkout>> getTodaysFirstIncompleteAdaptiveWorkout();

    /**
     * Completables report only success or failure; no value comes back.
     */
    Completable persistTripUUIDForWorkoutAsync(final AdaptiveWorkout adaptiveWorkout);
    Completable verifyWorkoutAndTripAssociationAsync(final AdaptiveWorkout fourTwentyAdaptiveWorkout,
                                                              final Trip trip);
    Completable saveAdaptivePlan(final AdaptivePlan adaptivePlan);

    /**
     * Blocks the calling thread; null when no adaptive workout has this base workout.
     */
    AdaptiveWorkout getAdaptiveWorkoutSync(final long baseWorkoutId);

}
