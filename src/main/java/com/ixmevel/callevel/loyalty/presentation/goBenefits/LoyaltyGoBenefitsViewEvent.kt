/*
 * The lifecycle events the Go benefits screen sends its view model.
 */
package com.ixmevel.callevel.loyalty.presentation.goBenefits

sealed class LoyaltyGoBenefitsViewEvent {
    data object Created : LoyaltyGoBenefitsViewEvent()
    data object Resumed : LoyaltyGoBenefitsViewEvent()
}
