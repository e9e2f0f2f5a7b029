/*
 * Defines the messages exchanged on the loyalty debug screen. ViewModel events push state or
 * navigation to the view, while View events report screen creation and user choices back.
 */
package com.ixmevel.callevel.loyalty.presentation.debug

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier

sealed class LoyaltyDebugInfoEvents {
    sealed class ViewModel : LoyaltyDebugInfoEvents() {
        data object Error : ViewModel()
        /**
         * Carries the full list of tiers, the selected tier's uuid and an optional membership,
         * which may be null.
         */
        data class UpdateScreen(
            val loyaltyTiers: List<LoyaltyTier>,
            val selectedTierUuid: String,
            val loyaltyGoMembership: LoyaltyGoMembership?,
        ) : ViewModel()

        data object CloseScreen : ViewModel()
    }

    sealed class View : LoyaltyDebugInfoEvents() {
        data object Created : View()
        data class LoyaltyGoMembershipChanged(val loyaltyGoMembership: LoyaltyGoMembership?) : View()
        data class TierSelected(val tierUuid: String) : View()
    }
}
