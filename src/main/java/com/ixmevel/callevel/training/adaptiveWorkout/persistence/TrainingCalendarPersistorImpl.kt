/*
 * Keeps device calendar entries for adaptive workouts in step with a local table that records each
 * entry's workout id, calendar uri, title, description and start time. A refresh first deletes
 * every recorded entry from the calendar and, only if all of those deletions succeed, clears the
 * table. Then, when the calendar sync preference is on, it builds events from all stored adaptive
 * workouts, inserts them into the calendar and records the returned uris. The table is how later
 * refreshes find entries created earlier. Database work runs on the injected IO dispatcher.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.calendar.TrainingCalendar
import com.ixmevel.callevel.training.celendar.TrainingCalendarEvent
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.model.WorkoutCalendarEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Responsible for managing what is store in and retrieved from the database. The TrainingCalendar class is used to
 * deal with CRUDing directly with the calendar.
 */
class TrainingCalendarPersistorImpl(private val ioDispatcher: CoroutineDispatcher,
                                    private val db: SQLDatabase,
                                    private val trainingCalendar: TrainingCalendar,
                                    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
                                    private val userSettings: UserSettings): TrainingCalendarPersistor {

    companion object {
        /**
         * Builds the persistor and its TrainingCalendar with the same IO dispatcher from
         * PrimaryDispatcherProvider.
         */
        @JvmStatic
        fun newInstance(context: Context): TrainingCalendarPersistor = TrainingCalendarPersistorImpl(
                ioDispatcher = PrimaryDispatcherProvider.getIoDispatcher(),
                trainingCalendar = TrainingCalendar(context, PrimaryDispatcherProvider.getIoDispatcher()),
                db = TrainingModule.dependenciesProvider.database,
                adaptiveWorkoutsPersistor = AdaptiveWorkoutsPersistorImpl.newInstance(context),
                userSettings = UserSettingsFactory.getInstance(context)
        )
    }

    /**
     * all() stops at the first deletion that returns false, so later events stay in the calendar
     * and their rows are kept. With zero recorded events all() is true, the table delete still
     * runs and the result is true.
     */
    override suspend fun removeAllWorkoutCalendarEvents(): Boolean = withContext(ioDispatcher) {
        // The database rows are only cleared once every calendar event was removed
        getAllWorkoutCalendarEvents().all { removeWorkoutCalendarEventFromCal(it) }.takeIf { it }?.let {
            removeAllWorkoutCalendarEventsFromDb()
            it
        } ?: false
    }

    private suspend fun removeAllWorkoutCalendarEventsFromDb(): Int = withContext(ioDispatcher) {
        // A null where clause deletes every row; the returned row count is ignored by the caller.
        db.delete("workouts_calendar_events", null, null)
    }

    private suspend fun removeWorkoutCalendarEventFromCal(workoutCalendarEvent: WorkoutCalendarEvent): Boolean = trainingCalendar.deleteTrainingEvent(Uri.parse(workoutCalendarEvent.uri))

    private suspend fun getAllWorkoutCalendarEvents(): List<WorkoutCalendarEvent> = withContext(ioDispatcher) {
        val retList = ArrayList<WorkoutCalendarEvent>()
        // Null projection and selection read every column of every row.
        val cursor = db.query("workouts_calendar_events", null,
                null, null, null, null, null)

        // use closes the cursor even if reading a row throws.
        cursor.use {
            // Each column lookup throws IllegalArgumentException if the column is missing, before
            // any row is read.
            val colIndexWorkoutId = cursor.getColumnIndexOrThrow("workout_id")
            val colIndexUri = cursor.getColumnIndexOrThrow("uri")
            val colIndexTitle = cursor.getColumnIndexOrThrow("title")
            val colIndexDesc = cursor.getColumnIndexOrThrow("description")
            val colIndexTimestamp = cursor.getColumnIndexOrThrow("start_time_millis")

            while (cursor.moveToNext()) {
                retList.add(WorkoutCalendarEvent(
                        cursor.getLong(colIndexWorkoutId),
                        cursor.getString(colIndexUri),
                        cursor.getString(colIndexTitle),
                        cursor.getStringOrNull(colIndexDesc),
                        cursor.getLong(colIndexTimestamp)
                ))
            }
        }
        retList
    }

    /**
     * Returns null for an SQL NULL value instead of relying on getString for that case.
     */
    private fun Cursor.getStringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)

    /**
     * The result reports only the removal step; calendar and database inserts are not checked.
     * With sync on but a failed removal, nothing is re-added and false is returned. With sync off,
     * a successful removal leaves no workout entries and true is returned.
     */
    override suspend fun updateAllWorkoutCalendarEvents(): Boolean = withContext(ioDispatcher) {
        val removeSuccess = removeAllWorkoutCalendarEvents()
        // Reads the sync flag from TrainingModule.userSettings rather than the injected
        // userSettings; an unset flag counts as off.
        val trainingCalExists = TrainingModule.userSettings.getBoolean("PrefTrainingCalendarSync", false)
        return@withContext if (trainingCalExists && removeSuccess) {
            addWorkoutCalendarEventsToDB(addAllWorkoutCalendarEventsToCal())
            removeSuccess
        } else {
            removeSuccess
        }
    }

    private suspend fun addWorkoutCalendarEventsToDB(workoutCalendarEvents: List<WorkoutCalendarEvent>) = withContext(ioDispatcher) {
        for (woc in workoutCalendarEvents) {
            val values = ContentValues().apply {
                put("workout_id", woc.workoutId)
                put("uri", woc.uri)
                put("title", woc.title)
                put("description", woc.description)
                put("start_time_millis", woc.startTimestampMilli)
            }
            // CONFLICT_REPLACE makes a row that clashes with an existing one under the table's
            // constraints replace it instead of failing the insert.
            db.insertWithOnConflict("workouts_calendar_events", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Each event is inserted into the calendar in turn, and the uri it returns is stored as a
     * string so a later refresh can delete that entry.
     */
    private suspend fun addAllWorkoutCalendarEventsToCal(): List<WorkoutCalendarEvent> = createCalendarEventsForAllAdaptiveWorkouts().map { trainingCalendarEvent ->
        WorkoutCalendarEvent(
                trainingCalendarEvent.id,
                trainingCalendar.insertTrainingEventToCalendar(trainingCalendarEvent).toString(),
                trainingCalendarEvent.title,
                trainingCalendarEvent.description,
                trainingCalendarEvent.startTimeMillis
        )
    }

    /**
     * Runs on the caller's dispatcher. Unset hour and minute preferences default to 8 and 0, so
     * each workout is given an 08:00 start.
     */
    private suspend fun createCalendarEventsForAllAdaptiveWorkouts(): List<TrainingCalendarEvent> {
        return adaptiveWorkoutsPersistor.getAllAdaptiveWorkouts().map { trainingWorkout ->
            TrainingCalendarEvent.createFromAdaptiveWorkout(trainingWorkout,
                    userSettings.getInt("PrefTrainingCalendarDefaultHour", 8),
                    userSettings.getInt("PrefTrainingCalendarDefaultMin", 0))
        }
    }
}
