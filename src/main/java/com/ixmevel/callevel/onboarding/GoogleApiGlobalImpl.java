/*
 * Builds a Google Sign-In client for a FragmentActivity that requests the user's ID, email, basic
 * profile and a server auth code, then forwards the delegate calls directly to that client. The
 * same object is registered as the client's connection-failure listener.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class GoogleApiGlobalImpl implements GoogleApiDelegate {

    private static final String TAG = GoogleApiGlobalImpl.class.getSimpleName();
    private final GoogleApiClient googleApiClient;

    /**
     * Runs once per activity. enableAutoManage ties connecting and disconnecting to the activity's
     * lifecycle, so callers never connect the client themselves. The false passed to
     * requestServerAuthCode leaves forcing a refresh token off, and the client ID comes from app
     * resources.
     */
    GoogleApiGlobalImpl(FragmentActivity sourceActivity) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(sourceActivity.getString(R.string.google_login_app_client_id), false)
                .requestEmail()
                .requestProfile()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(sourceActivity)
                .enableAutoManage(sourceActivity /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public boolean isConnecting() {
        return googleApiClient.isConnecting();
    }

    @Override
    public boolean isConnected() {
        return googleApiClient.isConnected();
    }

    @Override
    public Intent getSigninIntent() {
        // The client must be connected for the returned intent to sign in. A caller starts it for
        // a result, as LoginActivity does with request code 9004.
        return Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
    }

    @Override
    public void clearDefaultAccountAndReconnect() {
        googleApiClient.clearDefaultAccountAndReconnect();
    }

    @Override
    public void disconnect() {
        googleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.d(TAG, "onConnectionFailed:" + connectionResult);
    }
}
