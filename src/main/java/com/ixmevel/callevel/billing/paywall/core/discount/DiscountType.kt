/*
 * Defines a closed set of discount offers, each pairing a title string, a savings text string and
 * a banner drawable resource; every variant is a singleton data object, so a when over them can be
 * exhaustive.
 */
package com.ixmevel.callevel.billing.paywall.core.discount

import com.ixmevel.callevel.billing.R

/**
 * Every field is an Android resource ID; titleRes defaults to the shared offer title, which every
 * variant except ThirtyPercentOffForLapsedUser keeps.
 */
sealed class DiscountType(
    val titleRes: Int = R.string.elite_discount_offer_title,
    val discountTextStrRes: Int,
    val bannerImageRes: Int,
) {
    data object FiftyPercentOff : DiscountType(
        discountTextStrRes = R.string.elite_discount_save_50,
        bannerImageRes = R.drawable.hero_paywall_50_discount,
    )
    data object ThirtyPercentOff : DiscountType(
        discountTextStrRes = R.string.elite_discount_save_30,
        bannerImageRes = R.drawable.hero_paywall_30_discount,
    )
    /** Same texts and banner as [ThirtyPercentOff]. */
    data object ThirtyPercentOff14To28DayUser : DiscountType(
        discountTextStrRes = R.string.elite_discount_save_30,
        bannerImageRes = R.drawable.hero_paywall_30_discount,
    )
    /** 30% off offer with its own title for lapsed users. */
    data object ThirtyPercentOffForLapsedUser : DiscountType(
        titleRes = R.string.paywall_discount_offer_title_lapsed_user,
        discountTextStrRes = R.string.elite_discount_save_30,
        bannerImageRes = R.drawable.hero_paywall_30_discount,
    )
    /**
     * Uses placeholder savings text and banner in place of a concrete percentage.
     */
    data object PlaceHolder : DiscountType(
        discountTextStrRes = R.string.paywall_discount_price_placeholder,
        bannerImageRes = R.drawable.hero_paywall_discount_placeholder,
    )
}
