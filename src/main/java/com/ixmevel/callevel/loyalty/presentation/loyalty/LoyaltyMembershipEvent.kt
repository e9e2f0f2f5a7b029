/*
 * Screen events in two closed groups: View events carry creation, resume and click signals, and
 * ViewModel events carry loaded state, a web address to open, or an error.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

sealed class LoyaltyMembershipEvent {
    sealed class View: LoyaltyMembershipEvent() {
        object Created: View()

        object Resumed: View()

        object OnBenefitInfoClicked: View()

        object OnMyDashboardButtonClicked: View()

        object OnMembershipCardClicked: View()

        object OnLoyaltyMembershipRewardItemClicked: View()

        object OnLoyaltyMembershipBenefitItemClicked: View()
    }

    sealed class ViewModel: LoyaltyMembershipEvent() {
        data class LoyaltyInfoLoaded(val membershipState: LoyaltyMembershipState): ViewModel()

        data class RedirectToWeb(val url: String): ViewModel()

        /**
         * Carries no detail, so every failure reaches the handler the same way.
         */
        object Error: ViewModel()
    }
}
