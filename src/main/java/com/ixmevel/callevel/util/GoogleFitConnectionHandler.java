/*
 * Adapts Google Play services client connection callbacks to a smaller responder interface.
 * Connect, failure and suspension are forwarded to fitConnected, fitDisconnected and fitSuspended.
 * The only state is the responder given at construction. The failure's ConnectionResult is passed
 * through, while the connection hint and the suspension cause are dropped.
 */
package com.ixmevel.callevel.util;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleFitConnectionHandler implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleFitConnectionResponder responder;

    /**
     * The responder is not checked, so a null one makes each callback throw NullPointerException.
     */
    public GoogleFitConnectionHandler(GoogleFitConnectionResponder repsonder) {
        this.responder = repsonder;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        responder.fitConnected();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        responder.fitDisconnected(connectionResult);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        responder.fitSuspended();
    }

    /**
     * Receives Google Fit connection state changes.
     */
    public interface GoogleFitConnectionResponder {

        /**
         * Google Fit has connected.
         */
        void fitConnected();

        /**
         * Google Fit has been disconnected.
         */
        void fitDisconnected(ConnectionResult result);

        /**
         * Google Fit connection has been suspended.
         */
        void fitSuspended();

    }


}
