package com.ixmevel.callevel.core.extensions

import java.util.Calendar
import java.util.Date

/** The start (00:00:00.000, default time zone) of this date's day. */
fun Date.normalizeToMidnight(): Date = Calendar.getInstance().apply {
    time = this@normalizeToMidnight
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/** Midnight (default time zone) of the first day of this date's month. */
fun Date.normalizeToStartOfMonth(): Date = Calendar.getInstance().apply {
    time = this@normalizeToStartOfMonth.normalizeToMidnight()
    set(Calendar.DAY_OF_MONTH, 1)
}.time
