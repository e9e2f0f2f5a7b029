/*
 * Fixed Long factors for converting between time units.
 */
package com.ixmevel.callevel.resources

/**
 * Constants related to time
 */
object TimeConstants {
    const val NANOSECONDS_PER_MILLISECOND = 1000000L
    const val SECONDS_PER_HOUR = 3600L
    /**
     * The last factor's L makes the product, 86,400,000, a Long.
     */
    const val MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000L
    const val MILLISECONDS_IN_5_MINUTES = 5 * 60 * 1000L
    const val MILLISECONDS_IN_10_MINUTES = 10 * 60 * 1000L
}
