/*
 * Keeps challenge triggers in the challenge_triggers table of the given SQLDatabase. Writes go
 * through contentValues, and reads go through readTriggers and triggerFromCursor. These must agree
 * on column names and encodings: dates as epoch milliseconds, flags as integers, and allowed
 * activities as one comma-joined string. saveTriggersBatch is a loop over saveTriggers, and each
 * save deletes the challenge's rows before inserting.
 */
package com.ixmevel.callevel.challenges.data

import android.content.ContentValues
import android.database.Cursor
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.ChallengeTriggerType
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * challenge_triggers rows; the columns are those the older ChallengesManager reads. Saving the
 * triggers of a challenge replaces the rows it had.
 */
class ChallengeTriggersPersisterImpl(private val db: SQLDatabase) : ChallengeTriggersPersister {

    companion object {
        private const val TAG = "ChallengeTriggersPersister"
        private const val TABLE = "challenge_triggers"

        @JvmStatic
        fun newInstance(): ChallengeTriggersPersister = ChallengeTriggersPersisterImpl(ChallengesModule.dependenciesProvider.db)
    }

    override fun getTriggers(challenge: Challenge): List<ChallengeTrigger> =
        readTriggers(db.query(TABLE, null, "challenge_id = ?", arrayOf(challenge.challengeId), null, null, null))

    override fun getTriggersForChallenges(challengeIds: List<String>): Map<String, List<ChallengeTrigger>> {
        // With no ids there is nothing to match, so no query is run.
        if (challengeIds.isEmpty()) return emptyMap()
        // Builds one ? per id, bound to the ids in order, for example two ids give IN (?,?).
        val placeholders = challengeIds.joinToString(",") { "?" }
        val cursor = db.query(TABLE, null, "challenge_id IN ($placeholders)", challengeIds.toTypedArray(), null, null, null)
        // Rows with a null challenge_id are dropped. Each challenge's list keeps the order the
        // rows were read in.
        return readTriggers(cursor).filter { it.challengeId != null }.groupBy { it.challengeId!! }
    }

    override fun saveTriggers(challengeId: String, triggers: List<ChallengeTrigger>) {
        // Deleting first makes the save a replacement, so an empty list leaves the challenge with
        // no triggers.
        db.delete(TABLE, "challenge_id = ?", arrayOf(challengeId))
        triggers.forEach { db.insert(TABLE, null, contentValues(challengeId, it)) }
    }

    override fun saveTriggersBatch(triggersByChallengeId: Map<String, List<ChallengeTrigger>>) {
        // Each entry is a full replace of that challenge's triggers. Challenges absent from the
        // map are left untouched.
        triggersByChallengeId.forEach { (challengeId, triggers) -> saveTriggers(challengeId, triggers) }
    }

    /**
     * challenge_id comes from the argument, not from the trigger, so the rows are stored under the
     * id the caller names.
     */
    private fun contentValues(challengeId: String, trigger: ChallengeTrigger) = ContentValues().apply {
        put("challenge_id", challengeId)
        put("trigger_id", trigger.triggerId)
        // Dates are stored as epoch milliseconds, or null when the trigger has no date;
        // triggerFromCursor reads them back with getLong.
        put("start_date", trigger.startDate?.time)
        put("end_date", trigger.endDate?.time)
        put("min_distance", trigger.minDistance)
        put("max_distance", trigger.maxDistance)
        put("min_duration", trigger.minDuration)
        put("max_duration", trigger.maxDuration)
        put("gps_allowed", trigger.gpsAllowed)
        put("manual_allowed", trigger.manualAllowed)
        put("stopwatch_allowed", trigger.stopwatchAllowed)
        // Stored as one comma-joined string, for example a list of a and b becomes "a,b", which
        // triggerFromCursor splits back on commas.
        put("allowed_activities", trigger.allowedActivities?.joinToString(","))
        put("activityCount", trigger.activityCount)
        put("cumulativeDistance", trigger.cumulativeDistance)
        put("cumulativeTime", trigger.cumulativeTime)
        // The boolean is stored as 1 or 0. On reading, only 1 counts as true.
        put("isRequired", if (trigger.isRequired) 1 else 0)
        // Stores the type's int value, which triggerFromCursor turns back into a type with
        // ChallengeTriggerType.fromValue.
        put("triggerType", trigger.triggerType?.value)
    }

    private fun readTriggers(cursor: Cursor): List<ChallengeTrigger> {
        val triggers = ArrayList<ChallengeTrigger>()
        cursor.use {
            while (it.moveToNext()) {
                try {
                    // A missing column makes getColumnIndexOrThrow throw IllegalArgumentException,
                    // and that row is logged and skipped.
                    triggers.add(triggerFromCursor(it))
                } catch (e: IllegalArgumentException) {
                    LogUtil.w(TAG, "Unable to read challenge trigger from database", e)
                }
            }
        }
        return triggers
    }

    private fun triggerFromCursor(cursor: Cursor): ChallengeTrigger {
        // Returns the column index, or null when the row's value is SQL NULL. This keeps nullable
        // fields null instead of the 0 that getInt, getLong or getDouble return for NULL.
        fun index(column: String) = cursor.getColumnIndexOrThrow(column).takeUnless { cursor.isNull(it) }
        // The allowed flags read as true for any value above 0, while isRequired needs exactly 1.
        // A NULL flag becomes false.
        return ChallengeTrigger(
            triggerType = index("triggerType")?.let { ChallengeTriggerType.fromValue(cursor.getInt(it)) },
            challengeId = cursor.getString(cursor.getColumnIndexOrThrow("challenge_id")),
            triggerId = cursor.getString(cursor.getColumnIndexOrThrow("trigger_id")),
            _startDate = index("start_date")?.let { cursor.getLong(it) },
            _endDate = index("end_date")?.let { cursor.getLong(it) },
            minDistance = index("min_distance")?.let { cursor.getDouble(it) },
            maxDistance = index("max_distance")?.let { cursor.getDouble(it) },
            minDuration = index("min_duration")?.let { cursor.getLong(it) },
            maxDuration = index("max_duration")?.let { cursor.getLong(it) },
            gpsAllowed = index("gps_allowed")?.let { cursor.getInt(it) > 0 } ?: false,
            manualAllowed = index("manual_allowed")?.let { cursor.getInt(it) > 0 } ?: false,
            stopwatchAllowed = index("stopwatch_allowed")?.let { cursor.getInt(it) > 0 } ?: false,
            allowedActivities = index("allowed_activities")?.let { cursor.getString(it).split(",") },
            cumulativeDistance = index("cumulativeDistance")?.let { cursor.getDouble(it) },
            cumulativeTime = index("cumulativeTime")?.let { cursor.getLong(it) },
            activityCount = index("activityCount")?.let { cursor.getInt(it) },
            isRequired = index("isRequired")?.let { cursor.getInt(it) == 1 } ?: false
        )
    }
}
