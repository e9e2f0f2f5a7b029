/*
 * Names the two ways an interval can be measured, each shown as a localized label when turned to
 * text.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.pro.R

enum class IntervalType(private val uiString: Int) {
    DISTANCE(R.string.workouts_intervalTypeDistance),
    TIME(R.string.workouts_intervalTypeTime);

    override fun toString(): String {
        return CalleVelApplication.getCallevelApplication().getString(uiString)
    }
}
