package com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;

import java.util.UUID;

/**
 * Looks up RxWorkout records by UUID. getRxWorkout may return null, so callers must check the
 * result.
 */
public interface RXWorkoutsPersistor {
    /**
     * Getting an RXWorkout by its id
     *
     * @param rxWorkoutId - The rxWorkout id used to query the rxWorkout
     * @return A nullable workout object
     */
    @Nullable
    public RxWorkout getRxWorkout(UUID rxWorkoutId);
}
