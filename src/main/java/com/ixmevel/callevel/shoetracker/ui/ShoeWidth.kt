/*
 * Lists the shoe widths a user can pick and maps each one to the string resource id used to
 * display it.
 */
package com.ixmevel.callevel.shoetracker.ui

import androidx.annotation.StringRes
import com.ixmevel.callevel.shoetracker.R

enum class ShoeWidth {
    NARROW,
    NEUTRAL,
    WIDE,
    ULTRA_WIDE,
    UNKNOWN;

    @StringRes
    fun toUserFacingString(): Int {
        // This when has no else branch and covers every constant, so adding a constant will not
        // compile until it gets a string here.
        return when (this) {
            NARROW -> R.string.shoeTracker_width_narrow
            NEUTRAL -> R.string.shoeTracker_width_neutral
            WIDE -> R.string.shoeTracker_width_wide
            ULTRA_WIDE -> R.string.shoeTracker_width_ultra_wide
            UNKNOWN -> R.string.shoeTracker_width_unknown
        }
    }
}
