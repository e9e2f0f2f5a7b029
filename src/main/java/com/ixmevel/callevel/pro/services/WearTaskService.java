/*
 * Handles wear task intents one at a time on the IntentService worker thread. Each intent gets a
 * new Play Services client with the Wearable API, connected with a blocking wait, and the intent
 * is dropped if that fails. The open-trip action passes the trip UUID from its extra to the host
 * manager. The client is then disconnected, unless no node was connected to receive the request.
 */
package com.ixmevel.callevel.pro.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

public class WearTaskService extends IntentService {
    public static final String EXTRA_TRIP_UUID = "tripUuid";
    private static final String TAG = WearTaskService.class.getName();

    private GoogleApiClient mGoogleApiClient;

    public WearTaskService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // register with google play services.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();

        // A failed connection ends handling before the action is read, so nothing is sent.
        if (!blockingConnectToGooglePlayServices(mGoogleApiClient)) {
            Log.e(TAG, "Error connecting to Google Play Services");
            mGoogleApiClient.disconnect();
            return;
        }
        String action = intent.getAction();

        // Any other action only connects and then disconnects.
        if ("callevel.wear.intent.action.taskOpenTripInApp".equals(action)) {
            String tripUuid = intent.getStringExtra(EXTRA_TRIP_UUID);
            WearHostManager.getInstance().sendRequestToOpenTripSummary(mGoogleApiClient, tripUuid);
            // With no node known the request is queued and goes out on this client once node
            // discovery returns, so the client stays connected then.
            if (!WearHostManager.getInstance().hasConnectedNodes()) {
                return;
            }
        }
        mGoogleApiClient.disconnect();
    }


    /**
     * Waits up to 10 seconds; blockingConnect blocks the calling thread, which here is the
     * service's worker thread.
     */
    private boolean blockingConnectToGooglePlayServices(GoogleApiClient googleApiClient) {
        ConnectionResult connectionResult =
                googleApiClient.blockingConnect(10, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess())
            Log.e(TAG, "Unable to connect to google play services");

        return connectionResult.isSuccess();
    }

}
