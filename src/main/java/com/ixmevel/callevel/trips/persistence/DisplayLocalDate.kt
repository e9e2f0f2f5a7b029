package com.ixmevel.callevel.trips.persistence

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The calendar day, in the device's time zone, on which this instant is displayed. */
internal fun Date.toDisplayLocalDate(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
