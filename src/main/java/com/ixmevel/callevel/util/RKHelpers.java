package com.ixmevel.callevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

public class RKHelpers {


    /**
     * A null context or a missing or empty stored email all count as anonymous.
     */
    public final static boolean isUserAnonymous(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String userEmail = prefs.getString("email_preference", null);

        if (TextUtils.isEmpty(userEmail))
            return true;

        return false;
    }

    /**
     * Whether the address is one of the app's own deep links (callevel://...), which the deep link
     * workflow opens rather than a browser.
     */
    public static boolean isRKUrlScheme(String url) {
        return url != null && url.startsWith("callevel://");
    }

}
