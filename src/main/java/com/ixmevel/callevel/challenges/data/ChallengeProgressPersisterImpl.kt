/*
 * Caches challenge progress responses in a challenge_progress table by challenge id, storing each
 * response's raw JSON and rebuilding the object from it on read. saveProgress and
 * getChallengeProgress do their database work only when the returned Single or Maybe is
 * subscribed. deleteAllProgress runs at once on the calling thread.
 */
package com.ixmevel.callevel.challenges.data

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.ixmevel.callevel.core.database.SQLDatabase

import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logW

import io.reactivex.Maybe
import io.reactivex.Single

class ChallengeProgressPersisterImpl(private val db: SQLDatabase) : ChallengeProgressPersister {

    companion object {

        fun newInstance(): ChallengeProgressPersister {
            return ChallengeProgressPersisterImpl(ChallengesModule.dependenciesProvider.db)
        }
    }

    /**
     * Emits the result it was given even when the write fails, because an SQLException is only
     * logged; other exceptions still fail the Single.
     */
    override fun saveProgress(
        challengeId: String,
        result: ChallengeProgressResult
    ): Single<ChallengeProgressResult> {
        return Single.fromCallable <ChallengeProgressResult>{
            try {
                val cr = ContentValues().also {
                    with (it) {
                        put("challenge_id", challengeId)
                        put("progress_response", result.rawJSON)
                    }
                }

                // With CONFLICT_REPLACE, a row that breaks a table constraint is replaced rather
                // than rejected.
                db.insertWithOnConflict(
                    "challenge_progress",
                    null,
                    cr,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } catch (e: SQLException) {
                logW("Could not persist challenge progress", e)
            }

            result
        }
    }

    override fun getChallengeProgress(challengeId: String): Maybe<ChallengeProgressResult> {
        // The cursor from this query is handed on and closed by challengeProgressAtCursor.
        return Single.fromCallable<Cursor> {
            db.query(
                "challenge_progress",
                arrayOf("progress_response"),
                "challenge_id = ?",
                arrayOf(challengeId),
                null,
                null,
                null
            )
        }
        .flatMapMaybe {
            challengeProgressAtCursor(it)
        }
    }

    override fun deleteAllProgress() {
        // True only when this call opened the transaction, so only then does it commit and end it;
        // a caller's open transaction is joined and left for that caller to finish.
        var willCommitTransaction = false

        if (!db.inTransaction) {
            willCommitTransaction = true
            db.beginTransaction()
        }

        try {
            // Returns amount of deleted rows
            val rowsDeleted = db.delete("challenge_progress", null, null)
            logD("Deleted $rowsDeleted challenge progress")

            if (willCommitTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (willCommitTransaction) {
                db.endTransaction()
            }
        }
    }

    /**
     * @return Maybe<ChallengeProgressResult> representing first row if progress exists, empty Maybe if it doesn't exist
     */
    private fun challengeProgressAtCursor(cursor: Cursor?): Maybe<ChallengeProgressResult> {
        return Maybe.create { emitter ->
            try {
            // A null cursor or one with no rows leaves the Maybe empty.
            if (cursor != null && cursor.moveToFirst()) {
                val progressJSON = cursor.getString(cursor.getColumnIndexOrThrow(
                    "progress_response"
                ))

                // ChallengeProgressResult carries a JsonAdapter annotation, so Gson decodes it
                // with ChallengeProgressResultDeserializer; a missing column or parse exception
                // reaches subscribers as an error.
                val gson = WebServiceUtil.gsonBuilder().create()
                val progress = gson.fromJson(progressJSON, ChallengeProgressResult::class.java)

                emitter.onSuccess(progress)
            }

            // The emitter ignores signals after onSuccess, so this completes the Maybe only when
            // no row was found.
            emitter.onComplete()
            } finally {
                cursor?.close()
            }
        }
    }
}
