/*
 * Reads and writes workout reminders in the single workout_reminders table: three entity adapters
 * hold the insert, update and delete statements and bind an entity's five columns, while each
 * query method prepares, steps and closes its own statement. Writes and the list and id reads are
 * suspend calls through performSuspending, and the count is an RxJava Single; in each, the two
 * booleans mark the work as read-only or not and whether it runs in a transaction. readReminder is
 * where rows become entities for both reads.
 */
package com.ixmevel.callevel.reminders.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import io.reactivex.Single

import kotlin.reflect.KClass

/**
 * Room DAO for [WorkoutRemindersDao] (kept by hand like the other DAO _Impl classes here). The
 * days list goes through [WorkoutReminderConverters] as a comma-joined text.
 */
public class WorkoutRemindersDao_Impl(db: RoomDatabase) : WorkoutRemindersDao {
    private val __db: RoomDatabase = db

    /**
     * One converter instance serves the write adapters and readReminder, so days are written and
     * read back in the same joined-text format.
     */
    private val __workoutReminderConverters: WorkoutReminderConverters = WorkoutReminderConverters()

    private val __insertAdapterOfWorkoutReminderEntity: EntityInsertAdapter<WorkoutReminderEntity> =
            object : EntityInsertAdapter<WorkoutReminderEntity>() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new autoincrement id; any
        // other id replaces the row with that id, because OR REPLACE deletes the conflicting row
        // first.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `workout_reminders` (`id`,`time`,`days`,`weekly`,`isEnabled`) VALUES (nullif(?, 0),?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: WorkoutReminderEntity) {
            // Parameter order must match the column list in the query: id, time, days, weekly,
            // isEnabled.
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.time)
            statement.bindText(3, __workoutReminderConverters.fromListOfIntegers(entity.days))
            // Booleans are stored as 1 or 0 in INTEGER columns; readReminder reads any nonzero
            // value back as true.
            statement.bindLong(4, if (entity.weekly) 1L else 0L)
            statement.bindLong(5, if (entity.isEnabled) 1L else 0L)
        }
    }

    private val __deleteAdapterOfWorkoutReminderEntity: EntityDeleteOrUpdateAdapter<WorkoutReminderEntity> =
            object : EntityDeleteOrUpdateAdapter<WorkoutReminderEntity>() {
        protected override fun createQuery(): String = "DELETE FROM `workout_reminders` WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: WorkoutReminderEntity) {
            statement.bindLong(1, entity.id)
        }
    }

    private val __updateAdapterOfWorkoutReminderEntity: EntityDeleteOrUpdateAdapter<WorkoutReminderEntity> =
            object : EntityDeleteOrUpdateAdapter<WorkoutReminderEntity>() {
        // The id is bound twice, once to set and once in WHERE, so the row is matched by the
        // entity's own id and an id found in no row changes nothing; OR ABORT undoes the statement
        // on a constraint error.
        protected override fun createQuery(): String = "UPDATE OR ABORT `workout_reminders` SET `id` = ?,`time` = ?,`days` = ?,`weekly` = ?,`isEnabled` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: WorkoutReminderEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.time)
            statement.bindText(3, __workoutReminderConverters.fromListOfIntegers(entity.days))
            statement.bindLong(4, if (entity.weekly) 1L else 0L)
            statement.bindLong(5, if (entity.isEnabled) 1L else 0L)
            statement.bindLong(6, entity.id)
        }
    }

    /**
     * Returns the row id SQLite gave the inserted or replacing row; false, true runs it as a write
     * inside a transaction.
     */
    public override suspend fun insertReminder(reminder: WorkoutReminderEntity): Long =
            performSuspending(__db, false, true) { _connection ->
                __insertAdapterOfWorkoutReminderEntity.insertAndReturnId(_connection, reminder)
            }

    /**
     * The count of changed rows that handle reports is not passed on to the caller.
     */
    public override suspend fun updateReminder(reminder: WorkoutReminderEntity) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfWorkoutReminderEntity.handle(_connection, reminder)
        }
    }

    public override suspend fun deleteReminder(reminder: WorkoutReminderEntity) {
        performSuspending(__db, false, true) { _connection ->
            __deleteAdapterOfWorkoutReminderEntity.handle(_connection, reminder)
        }
    }

    public override suspend fun getAllReminders(): List<WorkoutReminderEntity> {
        val _sql: String = "SELECT * FROM workout_reminders"
        // Read-only and outside a transaction; the finally closes the statement even when reading
        // a row throws.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<WorkoutReminderEntity> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(readReminder(_stmt))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun getReminderById(id: Long): WorkoutReminderEntity? {
        val _sql: String = "SELECT * FROM workout_reminders WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, id)
                // id is the primary key, so at most one row matches; no row gives null.
                if (_stmt.step()) readReminder(_stmt) else null
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getWorkoutReminderCount(): Single<Int> {
        val _sql: String = "SELECT COUNT(*) FROM workout_reminders"
        // The query runs when the Single is subscribed, again on each subscription.
        return RxRoom.createSingle(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // COUNT(*) yields one row, so the 0 branch only covers a statement that steps to
                // nothing.
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }

    private fun readReminder(_stmt: SQLiteStatement): WorkoutReminderEntity {
        // Columns are looked up by name, so SELECT * works in any column order; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfDays: Int = getColumnIndexOrThrow(_stmt, "days")
        val _columnIndexOfWeekly: Int = getColumnIndexOrThrow(_stmt, "weekly")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        // Arguments follow the entity constructor's order: id, time, days, weekly, isEnabled.
        return WorkoutReminderEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfTime),
                __workoutReminderConverters.toListOfIntegers(_stmt.getText(_columnIndexOfDays)),
                _stmt.getLong(_columnIndexOfWeekly).toInt() != 0, _stmt.getLong(_columnIndexOfIsEnabled).toInt() != 0)
    }

    public companion object {
        /**
         * No converter classes are reported, since the days converter is created directly in this
         * class.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
