package com.ixmevel.callevel.loyalty.presentation.trial

/**
 * The buttons of the free trial screen, by the name analytics reports.
 */
enum class LoyaltyTrialButtonType(val buttonType: String) {
    RedeemButton("Redeem")
}
