package com.dsi.ant;

import android.content.Context;

/**
 * Stand-in for the ANT radio library's support checks (the library is not served): this phone
 * has no ANT radio and no ANT add-on.
 */
public final class AntSupportChecker {

    private AntSupportChecker() {
    }

    public static boolean hasAntAddOn(Context context) {
        return false;
    }

    public static boolean hasAntFeature(Context context) {
        return false;
    }
}
