package com.ixmevel.callevel.trips.recaps

import io.reactivex.Single
import java.util.Date

/** The saved-trip figures a weekly recap is built from. */
interface WeeklyRecapTripInfoProvider {
    /** The week ending at [endDate], the week before it, and the streak. */
    fun fetchWeeklyTripsSummary(endDate: Date): Single<WeeklyTripSummary>

    /** Whole days from the last saved trip to [date]. */
    fun daysBetweenDateAndLastTrip(date: Date): Single<Int>
}
