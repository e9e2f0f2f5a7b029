/*
 * Keeps challenge creation stubs in the SQLite table challenge_stub, written with
 * replace-on-conflict. List fields (id invites, email invites, allowed activity types) are joined
 * into comma-separated text on write and split back on read. The start date is stored as epoch
 * milliseconds, and period and type as their numeric values. Each write joins a transaction the
 * database already has open, or begins and ends its own. Reading queries the table and then walks
 * the cursor inside an Observable that emits one stub per row.
 */
package com.ixmevel.callevel.challenges.data

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.ixmevel.callevel.core.database.SQLDatabase
import android.text.TextUtils
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.data.model.GroupChallengeCreationType
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logW
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

class ChallengeCreationStubPersisterImpl(private val db: SQLDatabase) : ChallengeCreationStubPersister {

    companion object {
        fun newInstance(): ChallengeCreationStubPersister {
            // Takes the database from the module's dependencies provider, so every instance made
            // here uses that same database.
            return ChallengeCreationStubPersisterImpl(ChallengesModule.dependenciesProvider.db)
        }
    }

    override fun saveChallengeCreationStub(rkChallengeCreationStub: ChallengeCreationStub): Single<Long> {
        // The insert runs only when the Single is subscribed, on the subscribing thread.
        return Single.fromCallable {

            // When a caller already holds a transaction, this method neither begins, marks
            // successful, nor ends it, so the outer owner decides commit or rollback.
            val nestedTransaction = db.inTransaction

            if (!nestedTransaction) db.beginTransaction()
            // Stays -1 if a SQLException is caught, so the Single emits -1 instead of an error.
            var id: Long = -1
            try {
                val values = ContentValues()

                // Each element becomes its toString, so ids [12, 34] become "12,34" and an empty
                // list becomes "". A comma inside an item would split it into extra items when
                // read back.
                val stringInvites = TextUtils.join(",", rkChallengeCreationStub.rkUserInvites)
                val emailInvites = TextUtils.join(",", rkChallengeCreationStub.emailInvites)
                val activityTypes = TextUtils.join(",", rkChallengeCreationStub.allowedActivityTypes)

                values.put("challenge_id", rkChallengeCreationStub.challengeId)
                values.put("challenge_name", rkChallengeCreationStub.challengeName)
                // Read back with Date(startDate) in challengeStubAtCursor.
                values.put("start_date", rkChallengeCreationStub.startDate.time)
                values.put("utc_offset", rkChallengeCreationStub.utcOffset)
                // Period and type are stored by value and rebuilt with fromValue on read.
                values.put("period", rkChallengeCreationStub.period.value)
                values.put("duration", rkChallengeCreationStub.duration)
                values.put("type", rkChallengeCreationStub.type.value)
                values.put("target", rkChallengeCreationStub.target)
                values.put("idInvitees", stringInvites)
                values.put("emailInvitees", emailInvites)
                values.put("allowedActivityTypes", activityTypes)


                // If the row breaks a uniqueness constraint, the existing row is removed and this
                // one inserted, so saving again does not fail on that constraint.
                val conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE
                id = db.insertWithOnConflict("challenge_stub", null, values, conflictAlgorithm)

                // If an exception skips this call, the endTransaction in finally rolls back the
                // transaction this method began.
                if (!nestedTransaction) db.setTransactionSuccessful()
            } catch (sqe: SQLException) {
                // Only SQLException is caught here; any other exception reaches the subscriber as
                // an error.
                logW(this, "Could not persist challenge team", sqe)
            } finally {
                if (!nestedTransaction) db.endTransaction()
            }
            id
        }
    }

    /**
     * Deletes all challenge creation stubs currently stored in the database
     */
    override fun deleteAllChallengeStubs() {
        // No catch: a SQLException propagates to the caller after finally ends, and so rolls back,
        // a transaction this method began.
        val nestedTransaction = db.inTransaction

        if (!nestedTransaction) db.beginTransaction()
        try {

            // Null where-clause and arguments delete every row; the returned count is only logged.
            val rowsRemoved = db.delete("challenge_stub",
                    null,
                    null)
            logD(this, "Deleted $rowsRemoved challenge stubs")
            if (!nestedTransaction) db.setTransactionSuccessful()
        } finally {
            if (!nestedTransaction) db.endTransaction()
        }
    }

    /**
     * Deletes challenge creation stubs with the given ids from the database
     */
    override fun deleteChallengeStubsWithIDs(challengeIds: ArrayList<String>) {
        // An empty list returns before any logging or transaction.
        if (challengeIds.size == 0) return

        logD(this, "Deleting challenge stubs..")
        val nestedTransaction = db.inTransaction

        if (!nestedTransaction) db.beginTransaction()

        try {
            // one bound placeholder per id
            val placeholders = TextUtils.join(",", challengeIds.map { "?" })
            // For ids ["a", "b", "c"] the clause becomes "challenge_id in (?,?,?)" with the ids
            // bound as arguments rather than written into the SQL text.
            db.delete("challenge_stub",
                    "challenge_id in ($placeholders)",
                    challengeIds.toTypedArray())
            if (!nestedTransaction) db.setTransactionSuccessful()
        } catch (sqe: SQLException) {
            // Logged and swallowed, so the caller carries on. The transaction this method began is
            // rolled back because it was not marked successful.
            logW(this, "Could not delete challenge stub", sqe)
        } finally {
            if (!nestedTransaction) db.endTransaction()
        }
    }

    /**
     * "" gives an empty list, and "12,34," gives [12, 34] because dropLastWhile removes the
     * trailing empty piece. A non-numeric piece makes toLong throw NumberFormatException.
     */
    private fun extractUserInvites(userInvites: String): List<Long> {
        if (userInvites.isEmpty()) return ArrayList()
        return userInvites.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().map { it.toLong() }
    }

    /**
     * Same splitting as user invites, but the pieces are kept as strings.
     */
    private fun extractEmailInvites(emailInvites: String): List<String> {
        if (emailInvites.isEmpty()) return ArrayList()
        return listOf(*emailInvites.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
    }

    private fun extractActivityTypes(activityTypesCSV: String): List<String> {
        // Without an isEmpty check, "" still gives an empty list: the split yields [""] and
        // dropLastWhile removes that piece.
        return activityTypesCSV.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toList()
    }

    /**
     * Returns an Observable that emits all currently stored challenge creation stubs, ordered by challenge name ascending
     * Make sure to only subscribe to the returned observable on the intended thread
     * (such as Schedulers.io())
     *
     * @return  an Observable that returns ChallengeCreationStubs
     */
    override fun getAllChallengeStubs(): Observable<ChallengeCreationStub> {
        // The query runs only on subscription, and the cursor is then handed to
        // challengeStubAtCursor through flatMap.
        return Observable.fromCallable {

            val cursor = db.query("challenge_stub",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "challenge_name ASC")

            cursor
        }.flatMap { challengeStubAtCursor(it) }
    }

    private fun challengeStubAtCursor(cursor: Cursor): Observable<ChallengeCreationStub> {
        // An exception inside this block, such as a missing column from getColumnIndexOrThrow,
        // reaches the subscriber as an error after finally has closed the cursor.
        return Observable.create { subscriber ->
            try {
            // On an empty cursor isAfterLast is already true, so no rows are emitted and only
            // onComplete is sent.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val challengeId = cursor.getString(cursor.getColumnIndexOrThrow("challenge_id"))
                val challengeName = cursor.getString(cursor.getColumnIndexOrThrow("challenge_name"))
                val startDate = cursor.getLong(cursor.getColumnIndexOrThrow("start_date"))
                val utcOffset = cursor.getInt(cursor.getColumnIndexOrThrow("utc_offset"))
                val period = cursor.getInt(cursor.getColumnIndexOrThrow("period"))
                val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
                val target = cursor.getDouble(cursor.getColumnIndexOrThrow("target"))
                val duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"))

                val userInvites = extractUserInvites(cursor.getString(cursor.getColumnIndexOrThrow("idInvitees")))
                val emailInvites = extractEmailInvites(cursor.getString(cursor.getColumnIndexOrThrow("emailInvitees")))
                val activityTypes = extractActivityTypes(cursor.getString(cursor.getColumnIndexOrThrow("allowedActivityTypes")))

                // The arguments are positional, so their order must match the
                // ChallengeCreationStub constructor.
                subscriber.onNext(ChallengeCreationStub(
                        challengeId,
                        challengeName,
                        Date(startDate),
                        utcOffset,
                        GroupChallengeCreationPeriod.fromValue(period),
                        GroupChallengeCreationType.fromValue(type),
                        target,
                        duration,
                        userInvites,
                        emailInvites,
                        activityTypes))
                // Without this step the loop would never reach isAfterLast.
                cursor.moveToNext()
            }

            subscriber.onComplete()
            } finally {
                // Runs on completion and on error, so the cursor is closed exactly once in either
                // case.
                cursor.close()
            }
        }
    }
}
