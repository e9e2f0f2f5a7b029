package com.ixmevel.callevel.guidedworkouts

/**
 * Lets a fixed time be supplied in place of the system clock.
 */
interface CurrentTimeProvider {

    /**
     * @return the system's last reported time in milliseconds, similar to [System.currentTimeMillis]
     */
    val currentTimeMillis: Long
}
