package com.ixmevel.callevel

/**
 * Implemented by the screen hosting UpgradeGoBannerFragment. Its click callbacks run after the
 * click event is logged.
 */
interface IGoBannerParentView {

    fun upgradePressed()

    fun closePressed()

    /**
     * Indicates whether the banner shows a title and subtitle instead of a single middle line.
     * @return true to show the title and subtitle, false to show the middle line
     */
    fun hasTwoLinesForBanner(): Boolean

    fun showBanner()

    /**
     * Gets the page name for the go banner
     */
    fun getPageNameForGoBanner(): String
}
