package com.ixmevel.callevel.loyalty.utils

import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyGoMembershipState
import kotlinx.coroutines.flow.Flow

/**
 * The state of the user's Go membership as the loyalty program reports it.
 */
interface LoyaltyGoMembershipStateProvider {
    val loyaltyGoMembershipState: Flow<LoyaltyGoMembershipState>
}
