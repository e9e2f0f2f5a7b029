/*
 * Loads and stores training sessions in the `training_session` SQLite table and turns each row
 * into a `TrainingSession`. Every read goes through `createTrainingSessionFromCursor`, which also
 * fetches the linked workout from the workouts persistor. `updateTrainingSessionSummaries` reads
 * every row back and rewrites it through `save`, all inside one transaction. `save` checks for an
 * existing transaction, so inside that loop it does not commit or end anything itself.
 */
package com.ixmevel.callevel.trips.training.persistence

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.TrainingSession

import java.util.UUID

/**
 * All methods use the one `db` handle passed in, so their transactions are that connection's
 * transactions.
 */
class TrainingSessionPersistorManager(private val db: SQLiteDatabase) : TrainingSessionPersistor {
    private val TAG = TrainingSessionPersistorManager::class.java.name

    /**
     * Only `completion_type` and `trip_uuid` are read as nullable; the other columns are read
     * without a null check, and the workout is loaded with a separate lookup for every row.
     */
    private fun createTrainingSessionFromCursor(cursor: Cursor) : TrainingSession {
        val typeColumnIndex = cursor.getColumnIndex("completion_type")
        // A null `completion_type` gives a session with no completion type instead of passing a
        // value to `fromValue`.
        val type = if (cursor.isNull(typeColumnIndex)) null
        else TrainingSession.CompletionType.fromValue(cursor.getInt(typeColumnIndex))
        val tripUuidColumnIndex = cursor.getColumnIndex("trip_uuid")
        val tripUuid = if (!cursor.isNull(tripUuidColumnIndex)) {
            UUID.fromString(cursor.getString(tripUuidColumnIndex))
        } else null
        return TrainingSession(
                cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getInt(cursor.getColumnIndexOrThrow("day_offset")),
                cursor.getInt(cursor.getColumnIndexOrThrow("session_number")),
                TripsModule.getWorkoutsPersistor().getWorkoutById(cursor.getLong(cursor.getColumnIndexOrThrow("training_workout_id"))),
                type,
                tripUuid
        )
    }

    /**
     * Writes the session as an upsert: it updates the row whose id matches and inserts only if the
     * update did not change exactly one row.
     */
    private fun save(session: TrainingSession) {
        // Only manage the transaction when the caller hasn't already started one
        val weInitializedTransaction = !db.inTransaction()
        if (weInitializedTransaction) {
            db.beginTransaction()
        }

        try {
            val contentValues = session.contentValues
            val idArgs = arrayOf(session.id.toString())
            val tableName = session.tableName

            // For example, a session with id 42 and no stored row makes `update` return 0, so the
            // same values are then inserted.
            val updateCount = db.update(tableName, contentValues, session.idColumnName + " = ?", idArgs)
            if (updateCount != 1) {
                db.insert(tableName, null, contentValues)
            }

            // Only the call that began the transaction marks it successful, so an outer caller
            // still decides whether the whole batch commits.
            if (weInitializedTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (weInitializedTransaction) {
                db.endTransaction()
            }
        }
    }

    /**
     * Returns null both when no row has the id and when building the session throws; the error is
     * logged, and `use` closes the cursor in both cases.
     */
    override fun getTrainingSessionById(id: Long): TrainingSession? {
        val idArgs = arrayOf(id.toString())
        return db.query("training_session", null, "_id = ?", idArgs, null, null, null).use {
            if (it.moveToFirst()) try {
                createTrainingSessionFromCursor(it)
            } catch (e : Exception) {
                LogUtil.e(TAG, "Error creating training session", e)
                null
            } else null
        }
    }

    override fun updateTrainingSessionSummaries() {
        // This outer transaction makes `save` see `inTransaction()` as true, so every row is
        // rewritten in one commit instead of one commit per row.
        db.beginTransaction()
        try {
            db.query("training_session", null, null, null, null, null, null)
                    .use {
                        // On an empty table `moveToFirst` fails and `isAfterLast` is already true,
                        // so the loop body never runs.
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            try {
                                val session = createTrainingSessionFromCursor(it)
                                save(session)
                            } catch (e: Exception) {
                                // A row that fails to convert or save is logged and skipped, and
                                // the remaining rows are still processed and committed.
                                LogUtil.e(TAG, "Error creating training session from cursor", e)
                            }

                            it.moveToNext()
                        }
                    }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Changes only `trip_uuid`. If no row has the id, nothing is inserted, unlike `save`.
     */
    override fun updateTrainingSessionTripId(id: Long, tripId: UUID?) {
        db.beginTransaction()
        try {
            val values = ContentValues()
            // A null tripId clears the stored trip id, unlinking the session from its trip.
            if (tripId != null) {
                values.put("trip_uuid", tripId.toString())
            } else {
                values.putNull("trip_uuid")
            }
            // The numeric id is placed directly in the where clause, so no argument array is
            // passed.
            db.update("training_session", values, "_id = ${id}", null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
