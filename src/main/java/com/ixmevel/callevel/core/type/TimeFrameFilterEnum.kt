package com.ixmevel.callevel.core.type

import com.ixmevel.callevel.pro.R

/**
 * Backend enums for setting meaningful defaults
 * 1 Month
 * 3 Months
 * This Year
 * Lifetime
 */
enum class TimeFrameFilterEnum constructor(val value: Int) {
    ONE_MONTH(0),
    THREE_MONTHS(1),
    CURRENT_YEAR(2),
    LIFETIME(3);

    fun backendValue(): String {
        return when(this){
            ONE_MONTH -> "1 Month"
            THREE_MONTHS -> "3 Months"
            CURRENT_YEAR -> "This Year"
            LIFETIME -> "Lifetime"
        }
    }

    fun monthCount(): Int {
        return when(this){
            ONE_MONTH -> 1
            THREE_MONTHS -> 3
            CURRENT_YEAR -> 12
            // -1 means no month limit. Callers must check for it before doing any date arithmetic.
            LIFETIME -> -1
        }
    }
    /**
     * Key for the string declaring what the filter frame covers to the user. This can be a plural.
     * Returns -1 when there is no resource for the frame.
     */
    fun displayString(): Int {
        return when(this){
            ONE_MONTH -> R.plurals.insights_time_filter_generic_m_label
            THREE_MONTHS -> R.plurals.insights_time_filter_generic_m_label
            // CURRENT_YEAR has no label resource, so callers must handle the -1 rather than
            // resolve it as an id.
            CURRENT_YEAR -> -1
            LIFETIME -> R.string.insights_time_filter_lifetime_label
        }
    }

    companion object {

        @JvmStatic
        fun fromValue(value: Int): TimeFrameFilterEnum {
            // Unknown values fall back to LIFETIME. The loop does not stop at a match, so if two
            // entries ever shared a value, the last one would win.
            var itffe: TimeFrameFilterEnum = LIFETIME

            for (filterEnum in entries) {
                if (filterEnum.value == value)
                    itffe = filterEnum
            }
            return itffe
        }
    }
}
