package com.ixmevel.callevel.loyalty.presentation.benefits

/**
 * Loyalty Benefits events.
 */
sealed class LoyaltyBenefitsEvents {
    /** Events triggered from the view */
    sealed class View : LoyaltyBenefitsEvents() {
        /** Fragment created */
        data object Created : View()
        /** Fragment Resumed */
        data object Resumed : View()
        /** User clicked on the more information button */
        data object OnMoreInformationClicked : View()
    }

    /** Events triggered from the view model */
    sealed class ViewModel : LoyaltyBenefitsEvents() {
        /**
         * Information for loyalty has loaded.
         * @param showPoints whether the points should be visible on the top
         * @param loyaltyBenefitsStates list of available [LoyaltyBenefitsStates]
         * */
        data class LoyaltyBenefitsInfoLoaded(val showPoints: Boolean, val loyaltyBenefitsStates: List<LoyaltyBenefitsStates>) : ViewModel()
        /**
         * Error loading the benefits information.
         */
        data object Error : ViewModel()
        /**
         * Redirect to the web
         * @param url to redirect
         */
        data class RedirectToWeb(val url: String) : ViewModel()
    }
}
