package com.ixmevel.callevel.ui.base;

import android.app.Activity;

import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * Contains common static methods and constants that may be used in other places within the UI module
 */
public class BaseCommonMethods {

    /**
     * Logs the restart and recreates the given activity.
     */
    public static void restartActivity(Activity context) {
        LogUtil.d(BaseCommonMethods.TAG, "Restarting activity: " + context.getClass().getCanonicalName());
        // recreate replaces the activity with a new instance, so field state of the old one, such
        // as pending locale flags, is lost.
        context.recreate();
    }

    public static final String TAG = "BaseCommonMethods";
}
