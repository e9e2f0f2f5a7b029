/*
 * Closed set of five singleton request kinds, so a when over this sealed type can cover every case
 * without an else branch.
 */
package com.ixmevel.callevel.training

sealed class DateTimeOnClickRequestType {

    data object DateRxWorkout: DateTimeOnClickRequestType()

    data object DateAndTimeRxWorkout: DateTimeOnClickRequestType()

    data object DateAdaptiveWorkout: DateTimeOnClickRequestType()

    data object TimeRxWorkout: DateTimeOnClickRequestType()

    data object TimeAdaptiveWorkout: DateTimeOnClickRequestType()

}
