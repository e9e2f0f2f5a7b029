package com.ixmevel.callevel.loyalty.data.domain

enum class LoyaltyTrialProduct {
    /** 1 month (28-31 days) */
    THIRTY_DAYS,

    /** 3 months (88-92 days) */
    THREE_MONTHS,

    /** 6 months (170-190 days) **/
    ONE_HUNDRED_EIGHTY_DAYS,

    /** 1 year (365-366 days) */
    ONE_YEAR,

    /** A catch-all if the trial is non-standard in length */
    UNKNOWN;

    companion object {
        /**
         * Ranges are inclusive and leave gaps, so lengths such as 45 or 200 days, zero or
         * negatives all map to UNKNOWN; 29 maps to THIRTY_DAYS.
         */
        fun fromValue(lengthDays: Int): LoyaltyTrialProduct {
            return when (lengthDays) {
                in 28..31 -> THIRTY_DAYS
                in 88..92 -> THREE_MONTHS
                in 170..190 -> ONE_HUNDRED_EIGHTY_DAYS
                in 365..366 -> ONE_YEAR
                else -> UNKNOWN
            }
        }
    }
}
