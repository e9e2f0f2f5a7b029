/*
 * Room access interface for the reminders table. Its suspend functions insert, update, delete and
 * read rows, and the row count is returned as an RxJava Single.
 */
package com.ixmevel.callevel.reminders.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Single

@Dao
interface WorkoutRemindersDao {

    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row. The returned Long
     * is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReminder(reminder: WorkoutReminderEntity): Long

    @Update
    suspend fun updateReminder(reminder: WorkoutReminderEntity)

    @Delete
    suspend fun deleteReminder(reminder: WorkoutReminderEntity)

    @Query("SELECT * FROM workout_reminders")
    suspend fun getAllReminders(): List<WorkoutReminderEntity>

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM workout_reminders WHERE id = :id")
    suspend fun getReminderById(id: Long): WorkoutReminderEntity?

    @Query("SELECT COUNT(*) FROM workout_reminders")
    fun getWorkoutReminderCount(): Single<Int>
}
