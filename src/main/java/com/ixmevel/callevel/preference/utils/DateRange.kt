package com.ixmevel.callevel.preference.utils

import java.util.Date

/** A span of time from start (included) to end (excluded). */
data class DateRange(val start: Date, val end: Date)
