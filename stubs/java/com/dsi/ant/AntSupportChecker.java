package com.dsi.ant;

import android.content.Context;

/**
 * Stand-in for the ANT radio library's support checks (the library is not served): a phone has a
 * built-in ANT radio when it declares the ANT radio system feature; no ANT add-on is known here.
 */
public final class AntSupportChecker {

    private AntSupportChecker() {
    }

    public static boolean hasAntAddOn(Context context) {
        return false;
    }

    public static boolean hasAntFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("com.dsi.ant.antradio_library");
    }
}
