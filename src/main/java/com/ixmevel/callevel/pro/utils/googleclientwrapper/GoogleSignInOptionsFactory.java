/*
 * Builds Google sign-in options on the default sign-in base. They request a server auth code for
 * the client id in the app resources, without forcing a refresh token, plus the user's email and
 * profile.
 */
package com.ixmevel.callevel.pro.utils.googleclientwrapper;

import android.content.Context;

import com.ixmevel.callevel.pro.R;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

class GoogleSignInOptionsFactory {

    static GoogleSignInOptions createSignInOptions(Context context) {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(context.getString(R.string.google_login_app_client_id), false)
                .requestEmail()
                .requestProfile()
                .build();
    }
}
