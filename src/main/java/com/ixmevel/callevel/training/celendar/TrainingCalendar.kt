/*
 * Writes training events into the device's primary calendar through the calendar content provider
 * and deletes them again by URI. Inserting first looks up the primary calendar's id. The URI that
 * insertTrainingEventToCalendar returns is what deleteTrainingEvent takes. Both public methods run
 * the provider calls on the injected ioDispatcher.
 */
package com.ixmevel.callevel.training.celendar

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.TimeZone

/**
 * Inserts and deletes training events in the device's primary calendar.
 */

class TrainingCalendar(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) {

    private fun getPrimaryCalendarId(): Long? {
        // The column order fixes the cursor indexes read below: 0 is _ID and 1 is IS_PRIMARY.
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY)
        // With no selection every calendar row is returned, and the loop picks the first one
        // marked primary.
        val cursor: Cursor? = context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            null,
            null,
            null
        )
        cursor?.use {
            while (it.moveToNext()) {
                val primaryValue = it.getInt(1)
                if (primaryValue > 0) {
                    return it.getLong(0)
                }
            }
        }
        // Reached when the query gives no cursor or no row is marked primary.
        return null
    }

    /**
     * Deletes a training event from the calendar given a Uri.
     *
     * @param uri The Uri of the event to be deleted.
     * @return true if the event was deleted, false otherwise.
     */
    suspend fun deleteTrainingEvent(uri: Uri): Boolean = withContext(ioDispatcher) {
        // Passing null for the selection deletes exactly the row the URI names.
        val rowsDeleted = context.contentResolver.delete(uri, null, null)
        rowsDeleted > 0
    }

    suspend fun insertTrainingEventToCalendar(event: TrainingCalendarEvent): Uri? =
        withContext(ioDispatcher) {
            // With no primary calendar nothing is written and the method returns null.
            val calendarId = getPrimaryCalendarId()
            if (calendarId != null) {
                val values = ContentValues().apply {
                    put(CalendarContract.Events.DTSTART, event.startTimeMillis)
                    put(CalendarContract.Events.DTEND, event.endTimeMillis)
                    put(CalendarContract.Events.TITLE, event.title)
                    put(CalendarContract.Events.DESCRIPTION, event.description)
                    put(CalendarContract.Events.CALENDAR_ID, calendarId)
                    // Tags the start and end millis with the device's current time zone.
                    put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                    // The location column is left unset when the event has no location.
                    event.location?.let { put(CalendarContract.Events.EVENT_LOCATION, it) }
                }

                return@withContext context.contentResolver.insert(
                    CalendarContract.Events.CONTENT_URI, values
                )
            }
            return@withContext null
        }
}
