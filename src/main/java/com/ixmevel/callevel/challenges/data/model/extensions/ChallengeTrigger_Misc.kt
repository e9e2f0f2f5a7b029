package com.ixmevel.callevel.challenges.data.model.extensions

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger

import java.util.Date

/**
 * Inclusive at both ends, so a date equal to endDate counts. False when either bound is unset.
 */
fun ChallengeTrigger.containsDate(selectedDate: Date): Boolean {
    return if (startDate != null && endDate != null) {
        (startDate!!.compareTo(selectedDate) <= 0) && (endDate!!.compareTo(selectedDate) >= 0)
    } else {
        false
    }
}
