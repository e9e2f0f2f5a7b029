/*
 * Sorts a number of comped days into a small set of duration kinds and gives each kind a fixed API
 * string and a length in milliseconds. fromCompDays picks the kind, and the two properties read it
 * through when expressions.
 */
package com.ixmevel.callevel.core.model

/**
 * dayComped holds the day count for the dated kinds, -1 for Unlimited and 0 for Invalid.
 */
sealed class FreeGoDurationType(val dayComped: Int) {
    object Invalid : FreeGoDurationType(0)
    object Unlimited : FreeGoDurationType(-1)
    data class ThirtyDay(val day: Int) : FreeGoDurationType(day)
    data class NinetyDay(val day: Int) : FreeGoDurationType(day)
    data class OneHundredEightyDay(val day: Int) : FreeGoDurationType(day)
    data class OneYear(val day: Int) : FreeGoDurationType(day)

    val apiValue: String
        get() {
            // Invalid has no branch of its own and falls through to the else string.
            return when (this) {
                is Unlimited -> {
                    "LIFETIME_IN_REDEEM_GO_ENDPOINT_NOT_HERE"
                }
                is ThirtyDay -> {
                    "cb3jigSXFki5VihQe9hL"
                }
                is NinetyDay -> {
                    "o10Ba65kITjktmBNwsqY"
                }
                is OneHundredEightyDay -> {
                    "20UH70BlxWK1N6H1FDMP"
                }
                is OneYear -> {
                    "23IppW4ybqzbkzDO0ISS"
                }
                else -> {
                    "THIS_PRODUCT_CANNOT_BE_REDEEMED"
                }
            }
        }

    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private val oneDayInMilliseconds = 86400000L
    val durationInMilliseconds: Long
        get() {
            return when (this) {
                is Invalid -> {
                    0L
                }
                is Unlimited -> {
                    Long.MAX_VALUE
                }
                is ThirtyDay -> {
                    // The Int day count is multiplied by a Long, so the product is computed as a
                    // Long; for example, 30 days gives 2,592,000,000 ms.
                    day * oneDayInMilliseconds
                }
                is NinetyDay -> {
                    day * oneDayInMilliseconds
                }
                is OneHundredEightyDay -> {
                    day * oneDayInMilliseconds
                }
                is OneYear -> {
                    day * oneDayInMilliseconds
                }
            }
        }

    companion object {
        /**
         * Each range is checked in turn, and values in the gaps become Invalid: for example, 45
         * gives Invalid, while 89 gives NinetyDay(89) with 89 days' worth of milliseconds.
         */
        fun fromCompDays(compDays: Int): FreeGoDurationType {
            return when {
                compDays in 28..31 -> { ThirtyDay(compDays) }
                compDays in 88..92 -> { NinetyDay(compDays) }
                compDays in 170..190 -> { OneHundredEightyDay(compDays) }
                compDays in 365..366 -> { OneYear(compDays) }
                compDays == -1 -> { Unlimited }
                else -> { Invalid }
            }
        }
    }
}
