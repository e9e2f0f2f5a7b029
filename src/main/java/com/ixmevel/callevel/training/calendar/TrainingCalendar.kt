/*
 * Adds training events to the device's primary calendar and removes them again through the
 * calendar content provider. Both operations run on the injected dispatcher. An insert returns the
 * new event's URI, which deleteTrainingEvent later takes to remove it. The provider needs the
 * calendar permissions that CalendarPermissionHelper requests.
 */
package com.ixmevel.callevel.training.calendar

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import com.ixmevel.callevel.training.celendar.TrainingCalendarEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.TimeZone

class TrainingCalendar(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Returns the ID of the first calendar whose IS_PRIMARY value is above zero. It returns null
     * when the query yields no cursor or no row is primary. Returning from inside use still closes
     * the cursor.
     */
    private fun getPrimaryCalendarId(): Long? {
        val projection = arrayOf(Calendars._ID, Calendars.IS_PRIMARY)

        context.contentResolver.query(Calendars.CONTENT_URI, projection, null, null, null)
            ?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 1 is IS_PRIMARY and column 0 is _ID, following the projection order.
                if (cursor.getInt(1) > 0) {
                    return cursor.getLong(0)
                }
            }
        }

        // No primary calendar found
        return null
    }

    // Delete an event from the calendar
    suspend fun deleteTrainingEvent(uri: Uri): Boolean =
        withContext(ioDispatcher) {
            // A URI that matches no row deletes nothing and gives false.
            val deletedRows = context.contentResolver.delete(uri, null, null)
            deletedRows > 0
        }

    // Insert an event into the calendar
    suspend fun insertTrainingEventToCalendar(event: TrainingCalendarEvent): Uri? =
        withContext(ioDispatcher) {
            // Without a primary calendar the insert is skipped, and the caller gets null.
            val calendarId = getPrimaryCalendarId()
            if (calendarId == null) {
                // No primary calendar found, cannot add event
                return@withContext null
            }

            val values = ContentValues().apply {
                put(Events.DTSTART, event.startTimeMillis)
                put(Events.DTEND, event.endTimeMillis)
                put(Events.TITLE, event.title)
                put(Events.DESCRIPTION, event.description)
                put(Events.CALENDAR_ID, calendarId)
                // Uses the device's current zone; the provider requires a time zone for timed
                // events.
                put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                // Location is optional and left out when null.
                event.location?.let { put(Events.EVENT_LOCATION, it) }
            }

            // The URI of the inserted event, or null if the provider returns none.
            context.contentResolver.insert(Events.CONTENT_URI, values)
        }
}
