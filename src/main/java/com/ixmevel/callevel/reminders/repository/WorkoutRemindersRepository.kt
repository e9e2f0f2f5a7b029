/*
 * Declares reminder storage as domain-model operations: reads, insert, update and delete are
 * suspend functions, while the count is an RxJava Single.
 */
package com.ixmevel.callevel.reminders.repository

import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import io.reactivex.Single

interface WorkoutRemindersRepository {

    suspend fun getAllReminders(): List<WorkoutReminder>

    suspend fun getReminderById(id: Long): WorkoutReminder?

    fun getReminderCount(): Single<Int>

    suspend fun insertReminder(reminder: WorkoutReminder): Long

    suspend fun updateReminder(reminder: WorkoutReminder)

    suspend fun deleteReminder(reminder: WorkoutReminder)
}
