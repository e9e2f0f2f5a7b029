package com.ixmevel.callevel.loyalty.presentation.membership

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer

/**
 *
 * Maps a loyalty go membership to a state
 *
 */
sealed class LoyaltyGoMembershipState {

    /**
     *
     * User has a trial offer available
     *
     */
    data class ActiveTrialOffer(val trialOffer: LoyaltyTrialOffer): LoyaltyGoMembershipState()

    /**
     *
     * User has a loyalty go membership not auto-renewing
     *
     */
    data class ActiveGoMembershipNotRenewing(val isTrial: Boolean): LoyaltyGoMembershipState()

    /**
     *
     * User has a loyalty go membership auto-renewing
     *
     */
    data class ActiveGoMembershipRenewing(val isTrial: Boolean): LoyaltyGoMembershipState()

    /**
     * User has an inactive loyalty go membership
     *
     */
    data class InactiveGoMembership(val expirationDateMs: Long): LoyaltyGoMembershipState()

    /**
     * Unknown state
     *
     */
    data object Unknown: LoyaltyGoMembershipState() {
        override fun toString(): String {
            return "Unknown"
        }
    }

    companion object {

        fun getGoMembershipState(loyaltyMembership: LoyaltyGoMembership): LoyaltyGoMembershipState {
            val trialOffer = loyaltyMembership.trialOffer
            val loyaltyGoInfo = loyaltyMembership.loyaltyGoInfo
            // Branch order sets priority: an available trial offer wins whatever loyaltyGoInfo
            // holds.
            return if (trialOffer != null) {
                ActiveTrialOffer(trialOffer)
            } else if (loyaltyGoInfo?.isActive == true && loyaltyGoInfo.isAutoRenewing) {
                ActiveGoMembershipRenewing(isTrial = loyaltyGoInfo.isTrial)
            } else if (loyaltyGoInfo?.isActive == true && !loyaltyGoInfo.isAutoRenewing) {
                ActiveGoMembershipNotRenewing(isTrial = loyaltyGoInfo.isTrial)
            } else if (loyaltyGoInfo != null && !loyaltyGoInfo.isActive) {
                InactiveGoMembership(expirationDateMs = loyaltyGoInfo.expirationDateMs)
            } else {
                // Reached when there is no trial offer and loyaltyGoInfo is null, provided
                // isActive() gives the same answer on each call.
                Unknown
            }
        }
    }

}
