/*
 * Answers SDK level checks against the device's Build.VERSION.SDK_INT through one lazily created
 * shared instance.
 */
package com.ixmevel.callevel.core.util;

import android.os.Build;

public class SDKVersionHelper implements ISDKVersionHelper {

    // Build constants
    public static final int N = Build.VERSION_CODES.N;
    public static final int O = Build.VERSION_CODES.O;
    public static final int P = Build.VERSION_CODES.P;

    private static ISDKVersionHelper instance = null;

    private SDKVersionHelper(){}

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static ISDKVersionHelper getInstance(){
        if (instance == null) {
            instance = new SDKVersionHelper();
        }
        return instance;
    }


    @Override
    public boolean isGreaterThanOrEqualRunTimeVersion(int version){
        return Build.VERSION.SDK_INT >= version;
    }

}
