package com.ixmevel.callevel.onboarding;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Wraps the GoogleApiClient used for Google sign-in during login and signup.
 */
interface GoogleApiDelegate extends GoogleApiClient.OnConnectionFailedListener {
    /**
     * Implementations also receive connection failures, since this interface extends the client's
     * failure listener.
     */
    boolean isConnecting();
    boolean isConnected();
    Intent getSigninIntent();
    void disconnect();
    void clearDefaultAccountAndReconnect();
}
