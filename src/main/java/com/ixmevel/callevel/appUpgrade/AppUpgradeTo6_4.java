/*
 * Sets the flag that asks for the shoes interstitial, but only when the preference manager already
 * holds a last app upgrade version.
 */
package com.ixmevel.callevel.appUpgrade;

import android.content.Context;

import com.ixmevel.callevel.preference.RKPreferenceManager;

public class AppUpgradeTo6_4 implements AppUpgrade{
    private static final AppVersion appVersion = new AppVersion("6.4");

    @Override
    public AppVersion getAppVersion() {
        return appVersion;
    }

    @Override
    public void performUpgrade(Context context) {
        RKPreferenceManager prefsManager = RKPreferenceManager.getInstance(context);
        // No recorded last upgrade version means nothing is changed here.
        if (prefsManager.getLastAppUpgradeVersion().isPresent()){
            prefsManager.setShouldShowShoesInterstital(1);
        }
    }
}
