/*
 * Pairs a date with the personal total statistics recorded for that date.
 */
package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.trips.model.PersonalTotalStat
import java.util.Date

data class StatEntry(
    val date: Date,
    val totalStat: PersonalTotalStat
)
