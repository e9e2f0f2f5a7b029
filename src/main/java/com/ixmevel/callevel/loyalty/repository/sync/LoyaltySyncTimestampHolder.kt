package com.ixmevel.callevel.loyalty.repository.sync

/**
 * When the loyalty data was last synced (epoch milliseconds, 0 when never).
 */
interface LoyaltySyncTimestampHolder {
    val lastLoyaltySyncTimestamp: Long
    fun updateLoyaltySyncTimestamp()
    fun resetLoyaltySyncTimestamp()
}
