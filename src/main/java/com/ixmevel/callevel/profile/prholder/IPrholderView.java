/*
 * Declares what the presenter can ask of the personal-records screen: open the record screen, pick
 * metric or imperial icons, and disable each of six record slots or enable it with display text.
 */
package com.ixmevel.callevel.profile.prholder;

import com.ixmevel.callevel.ui.base.IBaseFragmentView;

/**
 * View for the PrHolder
 */

public interface IPrholderView extends IBaseFragmentView {
    void goToRecordActivity();

    void setMetricImages();

    void setImperialImages();

    void disableDistance();

    void enableDistance(String valueText);

    void disableElevation();

    void enableElevation(String valueText);

    void disableFivek();

    void enableFivek(String valueText);

    void disableTenk();

    void enableTenk(String valueText);

    void disableHalfMarathon();

    void enableHalfMarathon(String valueText);

    void disableMarathon();

    void enableMarathon(String valueText);
}
