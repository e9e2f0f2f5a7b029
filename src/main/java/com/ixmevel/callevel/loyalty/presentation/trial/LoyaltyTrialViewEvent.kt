/*
 * Events the trial screen sends its view model: lifecycle steps, redeem tap, confirmation shown.
 */
package com.ixmevel.callevel.loyalty.presentation.trial

sealed class LoyaltyTrialViewEvent {
    data object Created : LoyaltyTrialViewEvent()
    data object Resumed : LoyaltyTrialViewEvent()
    data object OnRedeemClicked : LoyaltyTrialViewEvent()
    data object OnConfirmationPopupViewed : LoyaltyTrialViewEvent()
}
