package com.ixmevel.callevel.shoetracker.ui

import androidx.annotation.StringRes
import com.ixmevel.callevel.shoetracker.R

/**
 * The sizing system a shoe size is given in (stored with the shoe by name).
 */
enum class ShoeSizeRegion {
    US;

    @StringRes
    fun toUserFacingString(): Int {
        return when (this) {
            US -> R.string.shoeTracker_size_region_us
        }
    }
}
