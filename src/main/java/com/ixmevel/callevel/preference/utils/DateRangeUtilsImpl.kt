package com.ixmevel.callevel.preference.utils

import java.util.Calendar
import java.util.Date

/**
 * Date ranges that end now and reach back a span of the calendar.
 */
class DateRangeUtilsImpl {

    /**
     * From the same moment n months ago up to now.
     */
    fun getRangeNMonthsAgoFromToday(n: Int): DateRange = rangeBackFromNow(Calendar.MONTH, n)

    /**
     * From the same moment one year ago up to now.
     */
    fun getPastYearDates(): DateRange = rangeBackFromNow(Calendar.YEAR, 1)

    private fun rangeBackFromNow(field: Int, amount: Int): DateRange {
        val calendar = Calendar.getInstance()
        val now = calendar.time
        calendar.add(field, -amount)
        return DateRange(calendar.time, now)
    }
}
