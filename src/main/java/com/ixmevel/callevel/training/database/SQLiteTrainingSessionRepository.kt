/*
 * Reads and writes TrainingSession rows in the training_session table through an SQLDatabase.
 * Every row is mapped by one cursor helper, which also loads the linked workout by id through
 * TripsModule.workoutsPersistor. updateTrainingSessionSummaries rebuilds every stored session and
 * writes it back inside one outer transaction. save joins that transaction instead of opening its
 * own. Lookup by id returns null both when no row matches and when mapping fails.
 */
package com.ixmevel.callevel.training.database

import android.content.ContentValues
import android.database.Cursor

import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.TrainingSession

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class SQLiteTrainingSessionRepository(private val db: SQLDatabase) : TrainingSessionRepository {
    private val TAG = SQLiteTrainingSessionRepository::class.java.name

    /**
     * Expects the cursor to be positioned on a row. Any exception from parsing or the workout
     * lookup propagates to the caller, and both callers catch and log it.
     */
    private fun createTrainingSessionFromCursor(trainingSessionCursor: Cursor): TrainingSession {
        val trainingSession: TrainingSession

        // completion_type is nullable: SQL NULL maps to null, and any stored int goes through
        // CompletionType.fromValue.
        val completionTypeValueIdx = trainingSessionCursor.getColumnIndex("completion_type")
        val completionType = when {
            trainingSessionCursor.isNull(completionTypeValueIdx) -> null
            else -> TrainingSession.CompletionType.fromValue(trainingSessionCursor.getInt(completionTypeValueIdx))
        }

        // A non-null trip_uuid must be a valid UUID string, otherwise UUID.fromString throws
        // IllegalArgumentException.
        val tripUuidIdx = trainingSessionCursor.getColumnIndex("trip_uuid")
        val tripUuid = when {
            trainingSessionCursor.isNull(tripUuidIdx) -> null
            else -> UUID.fromString(trainingSessionCursor.getString(tripUuidIdx))
        }

        // These columns are looked up with getColumnIndexOrThrow, so a result set missing any of
        // them throws instead of reading index -1.
        trainingSession = TrainingSession(
                trainingSessionCursor.getLong(trainingSessionCursor.getColumnIndexOrThrow("_id")),
                trainingSessionCursor.getString(trainingSessionCursor.getColumnIndexOrThrow("description")),
                trainingSessionCursor.getInt(trainingSessionCursor.getColumnIndexOrThrow("day_offset")),
                trainingSessionCursor.getInt(trainingSessionCursor.getColumnIndexOrThrow("session_number")),
                TripsModule.workoutsPersistor.getWorkoutById(trainingSessionCursor.getLong(trainingSessionCursor.getColumnIndexOrThrow("training_workout_id"))),
                completionType,
                tripUuid
        )

        return trainingSession
    }

    /**
     * Performs an upsert keyed by the session's id column, using the table name and ContentValues
     * that the session supplies.
     */
    private fun save(trainingSession: TrainingSession) {
        // When a caller already holds a transaction, save neither begins, marks nor ends it, so
        // only the outer owner decides the commit.
        val safeToCommitTransaction = !db.inTransaction

        if (safeToCommitTransaction) {
            db.beginTransaction()
        }

        try {
            val cv = trainingSession.getContentValues()
            val selection = trainingSession.idColumnName + " = ?"
            val selectionArgs = arrayOf(trainingSession.getId().toString())
            val tableName = trainingSession.getTableName()
            // An affected count other than 1 (for example 0 when the row is absent) triggers an
            // insert with the same values. A null table name throws here.
            if (db.update(tableName!!, cv, selection, selectionArgs) != 1) {
                db.insert(tableName, null, cv)
            }

            if (safeToCommitTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (safeToCommitTransaction) {
                db.endTransaction()
            }
        }
    }

    override fun getTrainingSessionById(id: Long): TrainingSession? {
        var trainingSession: TrainingSession? = null
        // Passing null as the column list selects all columns, which the mapper needs.
        val trainingSessionCursor = db.query("training_session", null, "_id = ?", arrayOf(id.toString()), null, null, null)

        trainingSessionCursor.use {
            if (it.moveToFirst()) {
                try {
                    trainingSession = createTrainingSessionFromCursor(it)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error creating training session", e)
                    // Mapping failures are reported as null, the same result as when no row
                    // exists.
                    trainingSession = null
                }
            }
        }

        return trainingSession
    }

    override fun updateTrainingSessionSummaries(): Completable {
        // Nothing runs until subscription, and the work then runs on the io scheduler.
        return Completable.fromCallable {
            // The single transaction wraps the whole loop, so each save call joins it.
            db.beginTransaction()
            try {
                db.query("training_session", null, null, null, null, null, null).use {
                    // On an empty table moveToFirst fails and isAfterLast is already true, so the
                    // loop body never runs.
                    it.moveToFirst()
                    while (!it.isAfterLast) {
                        try {
                            val ts = createTrainingSessionFromCursor(it)
                            save(ts)
                        } catch (e: Exception) {
                            // A row that fails to map or save is logged and skipped. The loop
                            // continues, and the transaction is still marked successful for the
                            // remaining rows.
                            LogUtil.e(TAG, "Error creating training session from cursor", e)
                        }
                        it.moveToNext()
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs in its own transaction. The id is inserted straight into the where clause, and the
     * returned row count is not checked, so an unknown id changes nothing and raises no error.
     */
    override fun updateTrainingSessionTripId(trainingSessionId: Long, tripUuid: UUID?) {
        db.beginTransaction()
        try {
            val cv = ContentValues()
            // A null tripUuid clears the stored trip_uuid, unlinking the session from its trip.
            if (tripUuid != null) {
                cv.put("trip_uuid", tripUuid.toString())
            } else {
                cv.putNull("trip_uuid")
            }
            db.update(
                    "training_session",
                    cv,
                    "_id = $trainingSessionId",
                    null
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
