/*
 * Stores workout reminders through a DAO, converting between WorkoutReminder and
 * WorkoutReminderEntity with two mappers that take Unit as their extra argument. Reads map each
 * entity the DAO returns into a domain object. Writes map the domain object into an entity before
 * handing it to the DAO.
 */
package com.ixmevel.callevel.reminders.repository

import android.content.Context
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.reminders.data.mapper.EntityToWorkoutReminderMapper
import com.ixmevel.callevel.reminders.data.mapper.WorkoutReminderToEntityMapper
import com.ixmevel.callevel.reminders.database.WorkoutReminderEntity
import com.ixmevel.callevel.reminders.database.WorkoutRemindersDao
import com.ixmevel.callevel.reminders.database.WorkoutRemindersDatabase
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import io.reactivex.Single

class WorkoutRemindersRepositoryImpl(
    private val dao: WorkoutRemindersDao,
    private val reminderToEntityMapper: Mapper<WorkoutReminder, WorkoutReminderEntity, Unit> = WorkoutReminderToEntityMapper(),
    private val entityToReminderMapper: Mapper<WorkoutReminderEntity, WorkoutReminder, Unit> = EntityToWorkoutReminderMapper()
) : WorkoutRemindersRepository {
    override suspend fun getAllReminders(): List<WorkoutReminder> {
        return dao.getAllReminders().map { entityToReminderMapper.mapItem(it, Unit) }
    }

    override suspend fun getReminderById(id: Long): WorkoutReminder? {
        // When no row exists, the result is null and the mapper is never called.
        return dao.getReminderById(id)?.let { entityToReminderMapper.mapItem(it, Unit) }
    }

    override fun getReminderCount(): Single<Int> {
        // Passes the DAO's Single through unchanged, with no mapping and no suspension.
        return dao.getWorkoutReminderCount()

    }

    override suspend fun insertReminder(reminder: WorkoutReminder): Long {
        // Returns whatever Long the DAO's insert gives back.
        return dao.insertReminder(reminderToEntityMapper.mapItem(reminder, Unit))
    }

    override suspend fun updateReminder(reminder: WorkoutReminder) {
        dao.updateReminder(reminderToEntityMapper.mapItem(reminder, Unit))
    }

    override suspend fun deleteReminder(reminder: WorkoutReminder) {
        // Update and delete both send a fully mapped entity, so the DAO picks the row from that
        // entity's fields.
        dao.deleteReminder(reminderToEntityMapper.mapItem(reminder, Unit))
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): WorkoutRemindersRepositoryImpl {
            // The database comes from getInstance(context), and both mappers keep their
            // constructor defaults.
            val dao = WorkoutRemindersDatabase.getInstance(context).workoutRemindersDao()
            return WorkoutRemindersRepositoryImpl(dao)
        }
    }
}
