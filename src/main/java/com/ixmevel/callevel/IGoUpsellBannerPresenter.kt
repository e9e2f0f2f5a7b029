package com.ixmevel.callevel

interface IGoUpsellBannerPresenter {

    /**
     * The callbacks, host activity/fragment.
     */
    val parent: IGoUpsellBannerParent

    /**
     * Allows the banner to determine if it should show more text
     * (if its only 2 lines) or just a smaller button.
     */
    val parentHasTwoLinesForBanner: Boolean

    /**
     * Tells our presenter whether or not we should record an analytics page view for the upsell banner
     */
    var shouldRecordAnalytics: Boolean

    /**
     * Callback for when the user hits the upgrade button.
     */
    fun onUpgradeButtonClicked()

    /**
     * Callback for when the user closes the banner.
     */
    fun onCloseButtonClicked()

    /**
     * The fragment calls this at the end of its onViewCreated, once its views and click listeners
     * are set.
     */
    fun onViewCreated()
}
