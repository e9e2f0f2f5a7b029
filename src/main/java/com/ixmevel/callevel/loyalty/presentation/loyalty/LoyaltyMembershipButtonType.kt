/*
 * Pairs each membership button kind with a readable label string held in buttonType.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

enum class LoyaltyMembershipButtonType(val buttonType: String) {
    OneASICSCard("OneASICS Card"),
    FloatingCTAButton("Floating CTA Button"),
    BenefitsInfoButton("Benefits Info Button"),
    Benefit("Benefit"),
    Reward("Reward")
}
