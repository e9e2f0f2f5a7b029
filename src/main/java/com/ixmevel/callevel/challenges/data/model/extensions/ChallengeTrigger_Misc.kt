package com.ixmevel.callevel.challenges.data.model.extensions

import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger

import java.util.Date

/**
 * Inclusive at both ends, so a date equal to endDate counts. False when either bound is unset.
 * A repeat of ChallengeTrigger_Date's containsDate, which callers use; kept here under its own
 * name, private to this file, so the two declarations do not clash.
 */
private fun ChallengeTrigger.containsDateRepeat(selectedDate: Date): Boolean {
    return if (startDate != null && endDate != null) {
        (startDate!!.compareTo(selectedDate) <= 0) && (endDate!!.compareTo(selectedDate) >= 0)
    } else {
        false
    }
}
