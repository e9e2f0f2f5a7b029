/*
 * Declares loading a training session by ID, which may return null, refreshing session summaries,
 * and setting or clearing a session's trip ID.
 */
package com.ixmevel.callevel.trips.training.persistence;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.training.model.TrainingSession;

import java.util.UUID;

public interface TrainingSessionPersistor {
    @Nullable
    TrainingSession getTrainingSessionById(long sessionId);

    void updateTrainingSessionSummaries();

    void updateTrainingSessionTripId(long sessionId, @Nullable UUID tripId);
}
