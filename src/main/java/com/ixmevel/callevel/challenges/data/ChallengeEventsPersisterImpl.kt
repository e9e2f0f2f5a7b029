/*
 * Maps ChallengeEvent objects to and from rows of challenge_events through SQLDatabase. Single
 * saves go through ContentValues with a replacing insert. Batch saves use one compiled INSERT OR
 * REPLACE statement, bound column by column in COLUMNS order. Every query returns its rows through
 * readEvents. Both write paths store a missing timestamp as 0 and a missing type as -1, and the
 * delete in saveChallengeEvent matches rows by those same stored values.
 */
package com.ixmevel.callevel.challenges.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent
import com.ixmevel.callevel.challenges.data.model.ChallengeEventType
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil
import java.util.Date

/**
 * challenge_events rows; saving an event again (for example once the server gave it its event_uuid)
 * replaces its row. Column reads follow the older ChallengesManager.
 */
class ChallengeEventsPersisterImpl(private val db: SQLDatabase) : ChallengeEventsPersister {

    companion object {
        private const val TAG = "ChallengeEventsPersister"
        private const val TABLE = "challenge_events"
        /**
         * This order is the bind order in saveChallengeEventsPreparedStatement: position 1 is
         * event_id and position 10 is team. Adding a column therefore means adding a bind at its
         * index.
         */
        private val COLUMNS = listOf(
            "event_id", "event_timestamp", "event_type", "event_uuid", "user_email", "user_id",
            "challenge_id", "source", "value", "team"
        )

        @JvmStatic
        fun newInstance(): ChallengeEventsPersister = ChallengeEventsPersisterImpl(ChallengesModule.dependenciesProvider.db)
    }

    override fun saveChallengeEvent(event: ChallengeEvent) {
        // The table is unique by event_uuid only, so an event that now has its uuid takes the place of
        // its unsynced row (same challenge, type and time) here.
        if (event.eventUuid != null) {
            // Uses the same -1 and 0 fallbacks as toContentValues, so an event missing its type or
            // time still finds the row it was stored as. Example: a progress event at time 1000
            // that now has its uuid first deletes the uuid-less row of that challenge, type and
            // time 1000, then inserts itself.
            db.delete(TABLE, "event_uuid IS NULL AND challenge_id = ? AND event_type = ? AND event_timestamp = ?",
                arrayOf(event.challengeId, (event.eventType?.value ?: -1).toString(), (event.eventTimestamp?.time ?: 0L).toString()))
        }
        // CONFLICT_REPLACE removes any row that clashes with this one on a unique key, then
        // inserts this one.
        db.insertWithOnConflict(TABLE, null, event.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE)
    }

    override fun saveChallengeEvents(events: List<ChallengeEvent>?) {
        // Each event goes through saveChallengeEvent, so each one may run its own delete before
        // its insert.
        events?.forEach { saveChallengeEvent(it) }
    }

    override fun saveChallengeEventsPreparedStatement(events: List<ChallengeEvent>) {
        // The column list and the matching number of ? placeholders both come from COLUMNS, so the
        // statement has ten slots.
        val statement = db.compileStatement(
            "INSERT OR REPLACE INTO $TABLE (${COLUMNS.joinToString(",")}) VALUES (${COLUMNS.joinToString(",") { "?" }})"
        )
        try {
            events.forEach { event ->
                statement.clearBindings()
                // Bindings are cleared for each event and nulls are bound explicitly, so no value
                // from the previous event is left in a slot.
                event.eventId?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
                statement.bindLong(2, event.eventTimestamp?.time ?: 0L)
                statement.bindLong(3, (event.eventType?.value ?: -1).toLong())
                event.eventUuid?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
                event.userEmail?.let { statement.bindString(5, it) } ?: statement.bindNull(5)
                event.userId?.let { statement.bindString(6, it) } ?: statement.bindNull(6)
                event.challengeId?.let { statement.bindString(7, it) } ?: statement.bindNull(7)
                event.source?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
                statement.bindDouble(9, event.eventValue)
                event.teamId?.let { statement.bindString(10, it) } ?: statement.bindNull(10)
                // No delete runs on this path; only the OR REPLACE conflict rule decides whether
                // an existing row is replaced.
                statement.executeInsert()
            }
        } finally {
            // Closed in finally, so the compiled statement is released even when a bind or an
            // insert throws.
            statement.close()
        }
    }

    /**
     * Sorted by the stored millisecond timestamp, newest first.
     */
    override fun getEventsForChallenge(challenge: Challenge): List<ChallengeEvent> =
        readEvents(db.query(TABLE, null, "challenge_id = ?", arrayOf(challenge.challengeId), null, null, "event_timestamp DESC"))

    override fun getEventsForChallenges(challengeIds: List<String>): Map<String, List<ChallengeEvent>> {
        if (challengeIds.isEmpty()) return emptyMap()
        // One ? per id. Example: three ids give IN (?,?,?), bound to the ids in order.
        val placeholders = challengeIds.joinToString(",") { "?" }
        val cursor = db.query(TABLE, null, "challenge_id IN ($placeholders)", challengeIds.toTypedArray(), null, null, "event_timestamp DESC")
        // Rows keep their newest-first order inside each group; rows without a challenge id are
        // dropped before grouping.
        return readEvents(cursor).filter { it.challengeId != null }.groupBy { it.challengeId!! }
    }

    /**
     * Rows are chosen only by a null event_uuid plus the type condition that ChallengeEventType
     * builds; the query passes no arguments.
     */
    override fun getUnSyncedChallengeEvents(): List<ChallengeEvent> =
        readEvents(db.rawQuery("SELECT * FROM $TABLE WHERE event_uuid IS NULL AND event_type" + ChallengeEventType.getServerStringValue(), arrayOf()))

    override fun deleteUnsyncedChallengeProgressEvents() {
        // Only rows whose type is PROGRESS's value and whose uuid is null are removed; progress
        // rows that have a uuid stay.
        db.delete(TABLE, "event_uuid IS NULL AND event_type = ?", arrayOf(ChallengeEventType.PROGRESS.value.toString()))
    }

    // With no event stored yet (a new user's first pull) the epoch stands for it, which the pull
    // stores as lastChallengeSyncTime 0, its "never synced" value.
    override fun getTimestampOfLatestChallengeEvent(): Date? =
        readEvents(db.query(TABLE, null, null, null, null, null, "event_timestamp DESC", "1")).firstOrNull()?.eventTimestamp ?: Date(0)

    private fun ChallengeEvent.toContentValues(): ContentValues = ContentValues().also {
        it.put("event_id", eventId)
        // The timestamp is stored as epoch milliseconds, and readEvents reads it back through
        // Date(getLong).
        it.put("event_timestamp", eventTimestamp?.time ?: 0L)
        // A null type is stored as -1; readEvents later hands that value to
        // ChallengeEventType.fromValue.
        it.put("event_type", eventType?.value ?: -1)
        it.put("event_uuid", eventUuid)
        it.put("user_email", userEmail)
        it.put("user_id", userId)
        it.put("challenge_id", challengeId)
        it.put("source", source)
        it.put("value", eventValue)
        it.put("team", teamId)
    }

    /**
     * A row missing a column is logged and skipped.
     */
    private fun readEvents(cursor: Cursor): List<ChallengeEvent> {
        val events = ArrayList<ChallengeEvent>()
        // use closes the cursor when reading ends, including when an exception other than the
        // caught one escapes.
        cursor.use {
            while (it.moveToNext()) {
                try {
                    events += ChallengeEvent().apply {
                        eventId = it.getString(it.getColumnIndexOrThrow("event_id"))
                        eventTimestamp = Date(it.getLong(it.getColumnIndexOrThrow("event_timestamp")))
                        eventType = ChallengeEventType.fromValue(it.getInt(it.getColumnIndexOrThrow("event_type")))
                        // getString returns null for a NULL event_uuid, so unsynced events come
                        // back with eventUuid null.
                        eventUuid = it.getString(it.getColumnIndexOrThrow("event_uuid"))
                        userEmail = it.getString(it.getColumnIndexOrThrow("user_email"))
                        userId = it.getString(it.getColumnIndexOrThrow("user_id"))
                        challengeId = it.getString(it.getColumnIndexOrThrow("challenge_id"))
                        source = it.getString(it.getColumnIndexOrThrow("source"))
                        eventValue = it.getDouble(it.getColumnIndexOrThrow("value"))
                        teamId = it.getString(it.getColumnIndexOrThrow("team"))
                    }
                } catch (e: IllegalArgumentException) {
                    // The exception comes from getColumnIndexOrThrow. The loop moves on to the
                    // next row, so one unreadable row does not lose the others.
                    LogUtil.w(TAG, "Unable to read challenge event from database", e)
                }
            }
        }
        return events
    }
}
