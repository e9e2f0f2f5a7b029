/*
 * Declares the training session operations: lookup by id, a Completable pass that rewrites all
 * sessions, and setting or clearing a session's trip.
 */
package com.ixmevel.callevel.training.database

import com.ixmevel.callevel.trips.training.model.TrainingSession

import io.reactivex.Completable

import java.util.UUID

interface TrainingSessionRepository {

    fun getTrainingSessionById(id: Long): TrainingSession?

    fun updateTrainingSessionSummaries(): Completable

    fun updateTrainingSessionTripId(trainingSessionId: Long, tripUuid: UUID?)

}
