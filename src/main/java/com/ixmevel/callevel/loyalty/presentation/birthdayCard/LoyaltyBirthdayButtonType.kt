/*
 * Lists the tappable controls of the birthday modal, each paired with a fixed, human-readable
 * label held in buttonType.
 */
package com.ixmevel.callevel.loyalty.presentation.birthdayCard

internal enum class LoyaltyBirthdayButtonType(val buttonType: String) {
    ShopPrimaryCtaButton("Shop Primary CTA Button"),
    CopyToClipboardDiscountCodeUpper("Copy to Clipboard Discount Code Upper"),
    CopyToClipboardDiscountCodeLower("Copy to Clipboard Discount Code Lower"),
    TotalDistanceCard("Total Distance Card"),
    TotalDurationCard("Total Duration Card"),
    FastestActivityCard("Fastest Activity Card"),
    /**
     * This label also names favorite weather, so it reads differently from the constant's name.
     */
    ElevationGainedCard("Favorite Weather and Elevation Gained Card"),
    LongestActivityCard("Longest Activity Card"),
    TermsAndConditions("Terms And Conditions"),
    PromoInfoButton("Promo Info Button")
}
