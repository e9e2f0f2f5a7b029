package com.ixmevel.callevel.appUpgrade;

import android.content.Context;

/**
 * A step that updates the app's stored state when the app is upgraded to its version.
 */
public interface AppUpgrade {
    AppVersion getAppVersion();

    void performUpgrade(Context context);
}
