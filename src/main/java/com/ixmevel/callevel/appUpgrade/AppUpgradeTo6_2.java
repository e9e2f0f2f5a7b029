/*
 * Upgrade step for app version 6.2. It hands any stored messaging registration id to Localytics as
 * the push registration id.
 */
package com.ixmevel.callevel.appUpgrade;

import android.content.Context;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.localytics.android.Localytics;

public class AppUpgradeTo6_2 implements AppUpgrade {
    private static final AppVersion appVersion = new AppVersion("6.2");

    @Override
    public AppVersion getAppVersion() {
        return appVersion;
    }

    @Override
    public void performUpgrade(Context context) {
        String regId = RKPreferenceManager.getInstance(context).getMessagingServiceRegId();

        // When no id is stored, the step does nothing.
        if (regId != null) {
            Localytics.setPushRegistrationId(regId);
        }
    }
}
