/*
 * Results that the benefits view model sends to its view; InfoLoaded carries the built benefit
 * state.
 */
package com.ixmevel.callevel.loyalty.presentation.goBenefits

sealed class LoyaltyGoBenefitsViewModelEvent {
    data class InfoLoaded(
        val state: LoyaltyGoBenefitState
    ) : LoyaltyGoBenefitsViewModelEvent()
}
