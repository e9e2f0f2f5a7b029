package com.ixmevel.callevel;

/**
 * Callbacks that a screen hosting the upgrade banner supplies for its display and buttons.
 */
public interface IUpgradeBannerParent {
    void showBanner();

    void onCloseButtonClicked();

    void onUpgradeButtonClicked();

    /**
     * Whether the banner needs 2 rows of text instead of 1
     */
    boolean getHasTwoLinesForBanner();

    String getPageNameForGoBanner();
}
