/*
 * Keeps the signed-in state as an access token plus email in the preference manager. Both saveAuth
 * overloads pass their email and token to one private writer, and clearAuth sets both to null.
 */
package com.ixmevel.callevel.pro.utils;

import android.text.TextUtils;

import com.ixmevel.callevel.core.auth.AuthContainer;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

public class AuthUtils {
    public static boolean isSignedIn(RKPreferenceManager rkPreferenceManager) {
        // TextUtils.isEmpty treats null and "" alike, so after clearAuth, or with only one of the
        // two values stored, this reports signed out.
        return !TextUtils.isEmpty(rkPreferenceManager.getAccessToken()) &&
                !TextUtils.isEmpty(rkPreferenceManager.getEmail());
    }

    public static void clearAuth(RKPreferenceManager rkPreferenceManager) {
        rkPreferenceManager.setAccessToken(null);
        rkPreferenceManager.setEmail(null);
    }

    public static void saveAuth(AuthContainer authContainer, RKPreferenceManager rkPreferenceManager) {
        saveAuth(authContainer.getEmail(), authContainer.getAccessToken(), rkPreferenceManager);
    }

    public static void saveAuth(UserLoginResponse loginResponse, RKPreferenceManager rkPreferenceManager) {
        saveAuth(loginResponse.getEmail(), loginResponse.getAccessToken(), rkPreferenceManager);
    }

    /**
     * The parameter order here is email then token, which the public overloads follow; swapping
     * them at a call site would compile and store the values crossed.
     */
    private static void saveAuth(String email, String accessToken, RKPreferenceManager rkPreferenceManager) {
        rkPreferenceManager.setAccessToken(accessToken);
        rkPreferenceManager.setEmail(email);
    }
}
