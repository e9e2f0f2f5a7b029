/*
 * Screen contract the presenter drives: it takes formatted prices and string resource ids for
 * labels, shows errors and confirmation, reports its design variant and supplies the billing
 * activity.
 */
package com.ixmevel.callevel.eliteSignup;

import android.app.Activity;

public interface EliteSignupView{
    void setYearlyText(String yearlyPrice, String initialPrice, String monthlyPrice);
    void setMonthlyText(String monthlyPrice, String Initialprice, int billedReminder, int buttonPrice);

    void showMonthlyFreeTrial(boolean hasFreeTrial);

    void showErrorMessage(int titleId, int messageId, boolean isFinishActivity);

    void showErrorMessage(int messageId);

    void showCallevelGoConfirmation();
    boolean showNewButtonsDesign();

    Activity getParentActivity();
    void facebookLogPurchase(double price);
}
