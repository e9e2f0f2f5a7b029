/*
 * Satisfies GoogleApiDelegate with no real connection: it reports connecting but never connected
 * and gives no sign-in intent. It ignores failures, disconnects and reconnect requests.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

/** Noop implementation intended for use in the China market */
final class GoogleApiChinaImpl implements GoogleApiDelegate {

    @Override
    public boolean isConnecting() {
        return true;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public Intent getSigninIntent() {
        // Callers receive null here and must handle the missing sign-in intent.
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {};

    @Override
    public void disconnect() {};

    @Override
    public void clearDefaultAccountAndReconnect() {};
}
