/*
 * Builds calendar entries for training sessions. create fills in an end one hour after the start
 * when none is given. createFromAdaptiveWorkout turns an AdaptiveWorkout into an event: it uses
 * the scheduled instant when a time is set, and otherwise the scheduled day at the given default
 * hour and minute.
 */
package com.ixmevel.callevel.training.celendar

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import java.util.Calendar

data class TrainingCalendarEvent(
    val id: Long,
    val title: String,
    val description: String? = null,
    val startTimeMillis: Long,
    val endTimeMillis: Long,
    val location: String? = null,
    var uri: String? = null
) {
    companion object {
        fun create(
            id: Long,
            title: String,
            description: String? = null,
            startTimeMillis: Long,
            endTimeMillis: Long? = null,
            location: String? = null,
            uri: String? = null
        ): TrainingCalendarEvent {
            return TrainingCalendarEvent(
                id = id,
                title = title,
                description = description,
                startTimeMillis = startTimeMillis,
                // Without an end time the event lasts one hour
                endTimeMillis = endTimeMillis ?: (startTimeMillis + 3600000L),
                location = location,
                uri = uri
            )
        }

        fun createFromAdaptiveWorkout(
            adaptiveWorkout: AdaptiveWorkout,
            defaultHour: Int,
            defaultMinutes: Int
        ): TrainingCalendarEvent {
            // Example: with no time set and defaults 7 and 30, the event starts at 07:30 on the
            // scheduled day in the device's default time zone. Seconds and milliseconds carry over
            // from dateScheduled.
            val startTime =
                if (adaptiveWorkout.isTimeSet) adaptiveWorkout.dateScheduled.time
                else Calendar.getInstance().also {
                    it.time = adaptiveWorkout.dateScheduled
                    it.set(Calendar.HOUR_OF_DAY, defaultHour)
                    it.set(Calendar.MINUTE, defaultMinutes)
                }.timeInMillis

            // No end time is passed, so create's default applies, and location and uri stay null.
            return create(
                id = adaptiveWorkout.id,
                title = adaptiveWorkout.summaryTitle,
                description = adaptiveWorkout.summaryDescription,
                startTimeMillis = startTime
            )
        }
    }
}
