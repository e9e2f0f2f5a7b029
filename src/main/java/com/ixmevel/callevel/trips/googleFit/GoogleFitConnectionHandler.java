/*
 * Forwards Google API client connection callbacks to one responder: a connect becomes
 * fitConnected, a suspension becomes fitSuspended, and a failure becomes fitDisconnected with the
 * failure result. It also holds the shared request code, the analytics event names and the
 * attribute keys that the fitness adapter uses when it logs.
 */
package com.ixmevel.callevel.trips.googleFit;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleFitConnectionHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static final int GOOGLE_FIT_REQUEST_OAUTH = 1001;
    public static final String EVENT_GOOGLE_FIT_AUTH_SHOWN = "GoogleFitDialogShown";
    public static final String EVENT_GOOGLE_FIT_AUTH_REVOKE = "GoogleFitAuthRevoked";
    public static final String EVENT_GOOGLE_FIT_AUTH_REQUEST = "GoogleFitAuthRequest";
    public static final String EVENT_GOOGLE_FIT_AUTH_RESULT = "GoogleFitAuthResult";
    public static final String EVENT_GOOGLE_FIT_LOGGED_TRIP = "GoogleFitTripLogged";
    public static final String EVENT_GOOGLE_FIT_LOGGED_WEIGHT = "GoogleFitWeightLogged";
    public static final String ATTR_RESULT_CODE = "result";
    public static final String ATTR_GOOGLE_FIT_SOURCE = "source";


    /**
     * Receives every callback. It is set once in the constructor and is used without a null check,
     * so callers must pass a non-null responder.
     */
    private GoogleFitConnectionResponder responder;

    public interface GoogleFitConnectionResponder {
        void fitConnected();
        void fitSuspended();
        void fitDisconnected(ConnectionResult result);
    }

    /**
     * One handler is registered as both the connection and the failure listener, so all three
     * events reach this same responder.
     */
    public GoogleFitConnectionHandler(GoogleFitConnectionResponder responder) {
        this.responder = responder;
    }

    @Override
    public void onConnected(Bundle bundle) {
        responder.fitConnected();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The suspension cause is dropped, so responders only learn that the connection is
        // suspended, not why.
        responder.fitSuspended();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The failure result is passed on unchanged, so the responder can inspect its error code
        // or resolution.
        responder.fitDisconnected(connectionResult);
    }
}
