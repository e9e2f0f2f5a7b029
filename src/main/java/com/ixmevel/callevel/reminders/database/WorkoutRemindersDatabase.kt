/*
 * Keeps the workout-reminders Room database as one lazily built instance per process. getInstance
 * builds it through the shared builder on first use and returns the same object after that.
 * Callers reach the DAO through this instance.
 */
package com.ixmevel.callevel.reminders.database

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ixmevel.callevel.room.RoomDatabaseBuilder
import com.ixmevel.callevel.logging.log.logD

@Database(entities = [WorkoutReminderEntity::class], version = 1)
@TypeConverters(WorkoutReminderConverters::class)
abstract class WorkoutRemindersDatabase : RoomDatabase() {

    /**
     * A function responsible for WorkoutRemindersDao
     */
    abstract fun workoutRemindersDao(): WorkoutRemindersDao

    companion object {
        private const val DATABASE_NAME = "workout_reminders_database"

        /**
         * Volatile makes an instance written by one thread visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var instance: WorkoutRemindersDatabase? = null

        private fun buildDatabase(context: Context): WorkoutRemindersDatabase {
            logD("db build database")
            return RoomDatabaseBuilder.build(
                context,
                DATABASE_NAME,
                WorkoutRemindersDatabase::class.java,
                arrayListOf()
            )
        }

        /**
         * function responsible for  instance
         * @param context  value for context
         * @return WorkoutRemindersDatabase
         */
        fun getInstance(context: Context): WorkoutRemindersDatabase =
            instance ?: synchronized(this) {
                // The second null check, made inside the lock, stops two threads that both saw
                // null from each building a database.
                instance ?: buildDatabase(context).also { instance = it }
            }
    }
}
