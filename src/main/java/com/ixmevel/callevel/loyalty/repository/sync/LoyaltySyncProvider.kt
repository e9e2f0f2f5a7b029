package com.ixmevel.callevel.loyalty.repository.sync

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import io.reactivex.Completable

/**
 * Syncs the loyalty data with the server. A forced sync runs whenever it is asked for; otherwise
 * the sync may be skipped when the data is recent.
 */
interface LoyaltySyncProvider {
    fun syncLoyaltyInfoRx(forceSync: Boolean): Completable
    fun syncLoyaltyStreakRx(forceSync: Boolean): Completable
    fun syncLoyaltyGoMembershipRx(forceSync: Boolean): Completable

    /**
     * Redeems the trial offer and syncs the Go membership; true when the offer was redeemed.
     */
    suspend fun redeemLoyaltyGoMembershipAndSync(offer: LoyaltyTrialOffer): Boolean
}
