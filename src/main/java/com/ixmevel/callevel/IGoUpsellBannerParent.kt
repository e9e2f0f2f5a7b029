package com.ixmevel.callevel

/**
 * The fragment reads hasTwoLinesForBanner through the presenter. False shows only the middle
 * label.
 */
interface IGoUpsellBannerParent {

    /**
     * Allows the banner to determine if it should show more text
     * (if its only 2 lines) or just a smaller button.
     */
    val hasTwoLinesForBanner: Boolean

    /**
     * Callback for when the upgrade button is clicked.
     */
    fun onUpgradeButtonClicked()

    /**
     * Gets called when the upsell banner should show.
     */
    fun showBanner()

    /**
     * Callback for when the close button is clicked.
     */
    fun onCloseButtonClicked()

    /**
     * Provides an analytics page name for the banner.
     */
    val pageNameForGoBanner: String
}
