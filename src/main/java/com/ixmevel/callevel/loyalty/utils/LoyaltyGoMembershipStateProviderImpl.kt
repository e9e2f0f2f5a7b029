/*
 * Turns the repository's Go membership flow into membership states. The property is a getter, so
 * each read builds a new mapped flow, and every emission from the repository is converted as it
 * arrives.
 */
package com.ixmevel.callevel.loyalty.utils

import android.content.Context
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyGoMembershipState
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoyaltyGoMembershipStateProviderImpl(
    private val loyaltyRepository: LoyaltyRepository
) : LoyaltyGoMembershipStateProvider {

    override val loyaltyGoMembershipState: Flow<LoyaltyGoMembershipState>
        get() = loyaltyRepository.getLoyaltyGoMembershipFlow()
            .map { LoyaltyGoMembershipState.getGoMembershipState(it) }

    companion object {
        /**
         * Passes the application context rather than the caller's context, so no short-lived
         * screen context reaches the repository factory.
         */
        fun newInstance(context: Context): LoyaltyGoMembershipStateProvider =
            LoyaltyGoMembershipStateProviderImpl(LoyaltyFactory.getRepository(context.applicationContext))
    }
}
