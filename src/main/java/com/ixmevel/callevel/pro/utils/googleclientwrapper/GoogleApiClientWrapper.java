package com.ixmevel.callevel.pro.utils.googleclientwrapper;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.TimeUnit;

/**
 * Wraps a GoogleApiClient
 */

@Deprecated
public class GoogleApiClientWrapper{

    private static final String TAG = GoogleApiClientWrapper.class.getSimpleName();

    private final GoogleApiClient client;

    GoogleApiClientWrapper (GoogleApiClient client){
        this.client = client;
    }


    /**
     * Call on a non UI thread to block until google play services has been connected or timeout has passed.
     * @return True if Google Client successfully connected and false if not.
     */
    public static boolean blockingConnectToGooglePlayServices(GoogleApiClient googleApiClient) {

        // Blocks the calling thread for up to 10 seconds, so it must not run on the UI thread.
        ConnectionResult connectionResult = googleApiClient.blockingConnect(10, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            Log.w(TAG, "Unable to connect to google play services");
        }
        return connectionResult.isSuccess();
    }

}
