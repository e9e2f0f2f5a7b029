package com.ixmevel.callevel.loyalty.repository.sync

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer

/**
 * Fetches the loyalty data from the server and stores it; completeSync() fetches all of it.
 */
interface LoyaltySyncJob {
    suspend fun completeLoyaltyInfoSync()
    suspend fun completeLoyaltyStreakSync()
    suspend fun completeLoyaltyGoMembershipSync()
    suspend fun redeemLoyaltyGoMembershipAndSync(offer: LoyaltyTrialOffer): Boolean

    suspend fun completeSync() {
        completeLoyaltyInfoSync()
        completeLoyaltyStreakSync()
        completeLoyaltyGoMembershipSync()
    }
}
