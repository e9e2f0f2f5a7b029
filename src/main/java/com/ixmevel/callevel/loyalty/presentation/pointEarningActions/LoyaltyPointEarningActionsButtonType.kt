package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

/**
 * The earn points screen's buttons; buttonType is the label that the button event logs.
 */
enum class LoyaltyPointEarningActionsButtonType(val buttonType: String) {
    MoreInformation("More Information")
}
