/*
 * Sorts the point-earning screen's events into two sealed branches, View and ViewModel, so a when
 * over either branch must handle every subtype in it.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

sealed class LoyaltyPointEarningActionsEvents {
    sealed class View : LoyaltyPointEarningActionsEvents() {
        data object OnBackClicked : View()
        data object OnMoreInformationClicked : View()
        data object Created : View()
        data object Resumed : View()
    }

    sealed class ViewModel : LoyaltyPointEarningActionsEvents() {
        data object FinishActivity : ViewModel()
        /**
         * Carries a description string along with a list of point entries, each a
         * LoyaltyPointEarningActionsStates.
         */
        data class LoyaltyPointsInfoLoaded(
            val description: String,
            val loyaltyMembershipRewards: List<LoyaltyPointEarningActionsStates>
        ) : ViewModel()

        data class RedirectToWeb(val url: String) : ViewModel()
        data object Error : ViewModel()
    }
}
