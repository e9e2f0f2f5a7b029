/*
 * Logs the activity's class name and then recreates the activity, as done after a locale change.
 */
package com.ixmevel.callevel.base;

import android.app.Activity;

import com.ixmevel.callevel.logging.log.LogUtil;

public class BaseCommonMethods {

    public static void restartActivity(final Activity activity){
        LogUtil.d("BaseCommonMethods","Restarting activity: " +activity.getClass().getCanonicalName());
        activity.recreate();
    }
}
