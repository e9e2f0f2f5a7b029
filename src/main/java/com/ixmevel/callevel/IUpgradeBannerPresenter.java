/*
 * Callbacks a banner presenter receives from its view, plus the parent's line-count query.
 */
package com.ixmevel.callevel;

public interface IUpgradeBannerPresenter {
    void onViewCreated();
    void onCloseButtonClicked();
    void onUpgradeButtonClicked();
    boolean getParentHasTwoLinesForBanner();
}
