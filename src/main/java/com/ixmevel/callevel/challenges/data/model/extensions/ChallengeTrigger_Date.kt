package com.ixmevel.callevel.challenges.data.model.extensions

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger

import java.util.Date

/**
 * Helper to determine if a date falls within the range specified by a ChallengeTrigger's startDate and endDate.
 *
 * @param selectedDate The date to check within the range of the [ChallengeTrigger].
 * @return [Boolean] indicating if the date does or doesn't fall within the range specified by the [ChallengeTrigger].
 */
fun ChallengeTrigger.containsDate(selectedDate: Date): Boolean {
    // Both bounds are inclusive. A trigger missing either date contains no date.
    return startDate != null &&
        endDate != null &&
        startDate!!.time <= selectedDate.time &&
        endDate!!.time >= selectedDate.time
}
