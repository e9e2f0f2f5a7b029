/*
 * Forwards uncaught watch errors to the host. For each intent it builds a Wearable GoogleApiClient
 * and connects it synchronously with a ten-second limit. It then hands logWearError intents to
 * WearHostManager and disconnects.
 */
package com.ixmevel.callevel.pro.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

public class RKWearErrorCollectionService extends IntentService {

    private final static String TAG = RKWearErrorCollectionService.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;

    public RKWearErrorCollectionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        if (!blockingConnectToGooglePlayServices(mGoogleApiClient)) {
            Log.e(TAG, "Error connecting to Google Play Services");
            // On a failed connection this returns before disconnect. Intents with any other action
            // are connected and then disconnected with no other effect.
            return;
        }

        final String action = intent.getAction();

        if ("callevel.wear.intent.action.logWearError".equals(action)) {
            WearHostManager.getInstance().logUncaughtError(mGoogleApiClient, intent);
        }
        mGoogleApiClient.disconnect();
    }

    /**
     * Blockingly connect to the GoogleApiClient instance for Google Play Services.
     *
     * @param googleApiClient Instance of GoogleAPIClient
     * @return true if connected to google play services, false otherwise
     */
    private boolean blockingConnectToGooglePlayServices(GoogleApiClient googleApiClient) {
        ConnectionResult connectionResult = googleApiClient.blockingConnect(10L, TimeUnit.SECONDS);
        if (!connectionResult.isSuccess()) {
            Log.e(TAG, "Unable to connect to google play services");
        }
        return connectionResult.isSuccess();
    }
}
