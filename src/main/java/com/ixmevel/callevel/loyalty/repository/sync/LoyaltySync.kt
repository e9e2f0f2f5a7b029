/*
 * Suspend contract for syncing loyalty info and resetting its sync state.
 */
package com.ixmevel.callevel.loyalty.repository.sync

interface LoyaltySync {
    suspend fun syncLoyaltyInfo()
    suspend fun reset()
}
