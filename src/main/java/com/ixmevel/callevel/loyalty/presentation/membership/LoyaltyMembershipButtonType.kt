/*
 * Lists the tappable elements of the loyalty membership screen, and gives each one a fixed label
 * string.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

/**
 * buttonType holds the label text exactly as written, with spaces and mixed case, so it differs
 * from the entry name.
 */
enum class LoyaltyMembershipButtonType(val buttonType: String) {
    OneASICSCard("OneASICS Card"),
    FloatingCTAButton("Floating CTA Button"),
    BenefitsCell("Check Out Benefits Cell"),
    PointsCell("How to Earn Points Cell"),
    BirthdayCard("Birthday Card"),
    StreakInfoIcon("OneASICS Streak Info Icon"),
    StreakCell("OneASICS Streak Cell"),
    OneAsicsExperience("OneASICS Experiences"),
    RedeemTrialCell("Redeem Go Free Trial Cell"),
    GoPremiumFeaturesCell("View Go Premium Features Cell"),
    RenewGoCell("Renew Go Cell")
}
