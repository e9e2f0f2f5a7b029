/*
 * Closed set of picker requests: a date or time for adaptive workouts, and a date, a time, or both
 * for Rx workouts.
 */
package com.ixmevel.callevel.coaching

sealed class DateTimeOnClickRequestType {
    object DateAdaptiveWorkout : DateTimeOnClickRequestType()
    object TimeAdaptiveWorkout : DateTimeOnClickRequestType()
    object DateRxWorkout : DateTimeOnClickRequestType()
    object TimeRxWorkout : DateTimeOnClickRequestType()
    object DateAndTimeRxWorkout : DateTimeOnClickRequestType()
}
