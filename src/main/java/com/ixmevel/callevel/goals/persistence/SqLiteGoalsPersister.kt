/*
 * Keeps goals in a SQLite "goal" table and reads them back as Goal objects of the right subclass.
 * The write methods share one pattern: each begins a transaction only when none is open. So
 * save(list) wraps its per-goal saves in one outer transaction, and the inner calls neither commit
 * nor end it. updateGoalsWebLastUpdate makes the table follow the server's id map: it updates
 * timestamps, inserts skeleton rows for unknown ids and deletes rows whose uuid is not among the
 * keys. Reads go through queryGoals, which drops rows that cannot be read. The Single and Maybe
 * methods run their query only when subscribed.
 */
package com.ixmevel.callevel.goals.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.extensions.persistenceValue
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysGoal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.JsonParser
import io.reactivex.Maybe
import io.reactivex.Single
import org.json.JSONException
import java.util.Date
import java.util.UUID

class SqLiteGoalsPersister(private val db: SQLDatabase, private val context: Context) : GoalsPersister {

    private val TAG = SqLiteGoalsPersister::class.java.simpleName

    override fun save(goalList: List<Goal>) {
        // An empty list returns before any transaction is opened.
        if(goalList.isEmpty()) return
        try {
            // Because this transaction is open, each nested save(goal) sees inTransaction and
            // skips its own begin, commit and end. The nested call catches SQL and JSON errors
            // itself, so a goal that fails is logged and skipped while the rest are still
            // committed.
            db.beginTransaction()
            for(goal in goalList) {
                save(goal)
            }
            db.setTransactionSuccessful()
        }
        finally {
            db.endTransaction()
        }
    }

    override fun save(goal: Goal) {
        //If not in a transaction then begin one for the individual goal
        val shouldEndTransaction = !db.inTransaction
        if (shouldEndTransaction) {
            db.beginTransaction()
        }
        try {
            // skeleton is always written as 0, so saving a full goal turns an existing skeleton
            // row into a normal one. web_last_update is put only when it is non-null, so an update
            // with a null value keeps the stored one.
            val contentValues = ContentValues().apply {
                put("completion_percent", goal.completionPercent)
                put("device_last_update", goal.deviceLastUpdate.time)
                put("json_data", goal.getJsonData().toString())
                put("start_date", goal.startDate.time)
                put("target_date", goal.targetDate?.time)
                put("type", goal.type.persistenceValue)
                put("uuid", goal.uuid.toString())
                put("end_date", goal.endDate?.time)
                put("skeleton", 0)
                goal.webLastUpdate?.let {
                    put("web_last_update", it.time)
                }
            }

            //If the goal already exists
            val rowsUpdated = db.update("goal", contentValues, "uuid = ?", arrayOf(goal.uuid.toString()))
            if (rowsUpdated == 0) {
                //If the goal doesn't exist
                db.insertOrThrow("goal", null, contentValues)
            }

            // The widget refresh and the commit happen only when this call owns the transaction.
            // Inside save(list) neither happens here, and the outer method commits.
            if (shouldEndTransaction) {
                GoalsModule.getGoalsWidgetManager(context).updateGoalsWidget()
                db.setTransactionSuccessful()
            }

        } catch (e: SQLException) {
            LogUtil.w(TAG, "Could not persist goal", e)
        } catch (e: JSONException) {
            LogUtil.w(TAG, "Could not persist goal", e)
        } finally {
            if (shouldEndTransaction) {
                db.endTransaction()
            }
        }
    }

    override fun updateGoalsWebLastUpdate(lastUpdateMap: Map<UUID, Date?>) {
        val uuidStringBuilder = StringBuilder()
        //If not in a transaction then begin one
        val shouldEndTransaction = !db.inTransaction
        if (shouldEndTransaction) {
            db.beginTransaction()
        }
        try {
            for (uuid in lastUpdateMap.keys) {
                // Each key is quoted and followed by a comma. For example, keys a and b build
                // "a","b", after the trailing comma is dropped below. With an empty map the list
                // stays empty and the delete clause becomes uuid NOT IN ().
                uuidStringBuilder.append("\"").append(uuid).append("\"").append(",")
                val contentValues = ContentValues().apply {
                    // A null date in the map writes NULL to web_last_update.
                    put("web_last_update", lastUpdateMap[uuid]?.time)
                }
                val rowsUpdated = db.update("goal", contentValues, "uuid = ?", arrayOf(uuid.toString()))
                // An id not yet stored becomes a skeleton row holding only uuid, web_last_update
                // and skeleton = 1. getNonRecurringStaleGoalUuids later picks these rows up for a
                // full fetch.
                if (rowsUpdated == 0) {
                    contentValues.put("uuid", uuid.toString())
                    contentValues.put("skeleton", 1)
                    db.insert("goal", null, contentValues)
                    LogUtil.d(TAG, "Inserted skeleton into goal")
                }
                LogUtil.d(TAG, "Updated " + rowsUpdated + "row(s) in goal")
            }
            var uuidStringBuilderString = ""
            if (uuidStringBuilder.isNotEmpty()) {
                uuidStringBuilderString = uuidStringBuilder.deleteCharAt(uuidStringBuilder.length - 1).toString()
            }
            // Rows whose uuid is not a key in the map are removed, including goals that were only
            // saved locally.
            val rowsDeleted = db.delete("goal", "uuid NOT IN ($uuidStringBuilderString)", null)
            LogUtil.d(TAG, "Deleted $rowsDeleted row(s) from goal")
            // There is no catch block. An exception leaves the commit unreached, propagates to the
            // caller, and rolls back when this call owns the transaction.
            if (shouldEndTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (shouldEndTransaction) {
                db.endTransaction()
            }
        }
    }

    /**
     * Matches rows changed on the server after the device's last change, plus every skeleton row.
     * A row with NULL in either timestamp matches the first condition only if it is a skeleton.
     */
    override fun getNonRecurringStaleGoalUuids(): List<UUID> {
        val staleGoals = mutableListOf<UUID>()
        db.query(  "goal",
                        arrayOf("uuid"),
                        "device_last_update < web_last_update OR skeleton = 1",
                        null, null, null, null)?.use {

            while(it.moveToNext()) {
                try {
                    // A row whose uuid string cannot be parsed is logged and skipped.
                    staleGoals.add(UUID.fromString(it.getString(it.getColumnIndexOrThrow("uuid"))))
                }
                catch (e: IllegalArgumentException) {
                    LogUtil.w(TAG, "Could not read UUID from database", e)
                }
            }
        }
        return staleGoals.toList()
    }

    override fun getActiveRecurringGoals(): List<UUID> {
        val goalIds = mutableListOf<UUID>()

        val columnNames = arrayOf("uuid")
        // The five placeholders take the five recurring types below, in order; a recurring goal
        // with a target date counts as inactive.
        val queryWhere = "type IN (?, ?, ?, ?, ?) AND target_date IS NULL"
        val recurringWhereFields = arrayOf(  GoalType.RECURRING_ACTIVITY_FREQUENCY.persistenceValue.toString(),
                                                    GoalType.TOTAL_TIME_RECURRING.persistenceValue.toString(),
                                                    GoalType.RECURRING_TOTAL_DISTANCE.persistenceValue.toString(),
                                                    GoalType.RECURRING_RACE_DISTANCE.persistenceValue.toString(),
                                                    GoalType.RECURRING_ACTIVE_DAYS.persistenceValue.toString())

        db.query("goal", columnNames, queryWhere, recurringWhereFields, null, null, null).use { cursor ->
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val goalId = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")))
                goalIds.add(goalId)
                cursor.moveToNext()
            }
        }

        return goalIds.toList()
    }

    override fun getGoalsListPastAndCurrentByDescTargetDateRx(): Single<Map<String, List<Goal>>> {
        return Single.fromCallable {
            // now is read once, so every row is judged against the same moment. For example, a
            // goal at 100% is past, one at 80% due yesterday is past, and one at 80% with no
            // target date is current. partition keeps the descending target-date order inside each
            // list.
            val now = Date()
            // A goal is current only while under 100% and either without a deadline or due later
            // than now; everything else is past.
            val (current, past) = queryGoals("skeleton = 0", null, "target_date DESC")
                .partition { it.completionPercent < 100 && (it.targetDate == null || it.targetDate!!.after(now)) }
            mapOf("current_goals" to current, "past_goals" to past)
        }
    }

    override fun getCurrentActiveGoalsByAscTargetDateRx(): Single<List<Goal>> {
        // The query runs when the Single is subscribed, not when this method is called.
        return Single.fromCallable { getActiveGoals("target_date ASC") }
    }

    override fun getActiveGoalsOrderedByStartDate(): Maybe<List<Goal>> {
        // An empty result becomes null, which makes the Maybe complete without a value.
        return Maybe.fromCallable { getActiveGoals("start_date ASC").takeIf { it.isNotEmpty() } }
    }

    override fun getGoalsOfTypeRx(vararg types: GoalType): List<Goal> {
        // Returning early avoids building an empty IN () clause.
        if (types.isEmpty()) return emptyList()
        // One placeholder per type. For example, two types give "?,?" bound to their two
        // persistence values. The list is returned directly, queried on the calling thread.
        val placeholders = types.joinToString(",") { "?" }
        val typeValues = types.map { it.persistenceValue.toString() }.toTypedArray()
        return queryGoals("skeleton = 0 AND type IN ($placeholders) AND end_date IS NULL", typeValues, "target_date ASC")
    }

    override fun getStaleGoals(): List<Goal> {
        // Rows with NULL in either timestamp never match, because SQL comparisons with NULL are
        // not true.
        return queryGoals("device_last_update > web_last_update", null, null)
    }

    override fun getPastGoalCount(): Int {
        // Completed and overdue goals both count.
        db.rawQuery("SELECT Count(*) FROM goal WHERE completion_percent = 100 OR (target_date IS NOT NULL AND target_date < ?)",
            arrayOf(Date().time.toString()))?.use {
            if (it.moveToFirst()) {
                return it.getInt(0)
            }
        }
        // Reached when the cursor is null or has no row.
        return 0
    }

    override fun getGoalByUuid(uuid: String): Goal? {
        // Returns null when no row matches or when the matching row cannot be read.
        return queryGoals("uuid = ?", arrayOf(uuid), null).firstOrNull()
    }

    override fun deleteGoalByUuid(uuid: UUID) {
        db.delete("goal", "uuid = ?", arrayOf(uuid.toString()))
    }

    /**
     * Open goals (no end date, not a skeleton) that are due today or later, or have no deadline.
     */
    private fun getActiveGoals(orderBy: String): List<Goal> {
        val now = Date()
        // The date test is done in Kotlin after the query. A goal due exactly now stays active
        // because of !before(now), while one due a minute ago is dropped.
        return queryGoals("skeleton = 0 AND end_date IS NULL", null, orderBy)
            .filter { it.targetDate == null || !it.targetDate!!.before(now) }
    }

    private fun queryGoals(selection: String, selectionArgs: Array<String>?, orderBy: String?): List<Goal> {
        val goals = mutableListOf<Goal>()
        // A null cursor yields an empty list.
        db.query("goal", null, selection, selectionArgs, null, null, orderBy)?.use {
            while (it.moveToNext()) {
                // Unreadable rows are skipped, so the list can be shorter than the row count.
                createGoalFromCursor(it)?.let { goal -> goals.add(goal) }
            }
        }
        return goals
    }

    /**
     * Returns null when a column is missing or a value (type, uuid, json) cannot be read.
     */
    private fun createGoalFromCursor(cursor: Cursor): Goal? {
        return try {
            // The when must cover every GoalType because it is used as an expression. Race
            // distance, total distance and total time share one class for their recurring and
            // non-recurring types, while activity frequency has separate legacy and recurring
            // classes.
            val goal: Goal = when (GoalType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("type")))) {
                GoalType.FINISH_RACE -> FinishRaceGoal()
                GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> RaceDistanceGoal()
                GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> TotalDistanceGoal()
                GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> TotalTimeGoal()
                GoalType.WEIGHT_LOSS -> WeightLossGoal()
                GoalType.ACTIVITY_FREQUENCY -> ActivityFrequencyLegacyGoal()
                GoalType.RECURRING_ACTIVITY_FREQUENCY -> ActivityFrequencyGoal()
                GoalType.RECURRING_ACTIVE_DAYS -> ActiveDaysGoal()
            }
            goal.uuid = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")))
            goal.setJsonData(JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("json_data"))).asJsonObject)
            goal.webLastUpdate = Date(cursor.getLong(cursor.getColumnIndexOrThrow("web_last_update")))
            goal.deviceLastUpdate = Date(cursor.getLong(cursor.getColumnIndexOrThrow("device_last_update")))
            goal.startDate = Date(cursor.getLong(cursor.getColumnIndexOrThrow("start_date")))
            // target_date and end_date are nullable.
            val targetDateIndex = cursor.getColumnIndexOrThrow("target_date")
            // target_date and end_date are set only for non-NULL columns, so the goal's own
            // defaults stay otherwise.
            if (!cursor.isNull(targetDateIndex)) {
                goal.targetDate = Date(cursor.getLong(targetDateIndex))
            }
            goal.completionPercent = cursor.getInt(cursor.getColumnIndexOrThrow("completion_percent"))
            val endDateIndex = cursor.getColumnIndexOrThrow("end_date")
            if (!cursor.isNull(endDateIndex)) {
                goal.endDate = Date(cursor.getLong(endDateIndex))
            }
            goal
        } catch (e: RuntimeException) {
            // IllegalArgumentException (column, uuid), NoSuchElementException (type) and
            // IllegalStateException (json) all leave the row unread.
            LogUtil.w(TAG, "Unable to read goal from database", e)
            null
        }
    }
}
