/*
 * Shows the elapsed time of a running trip. On recreation the Trip comes from saved state,
 * otherwise from the launching intent. While resumed, each local broadcast with the trip-update
 * action replaces the Trip and redraws the time. The GoogleApiClient callbacks are empty.
 */
package com.ixmevel.callevel.pro.notifs.tripstart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.ixmevel.callevel.pro.DisplaytUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.intent.RKWearIntentFilter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class TripStartedActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Key for the Trip extra in both the launching intent and the update broadcasts.
     */
    public static final String EXTRA_TRIP_UPDATE = "tripUpdate";
    private static final String TRIP_UPDATE_BUNDLE_KEY = "tripUpdate";

    private TextView timeTextView;

    private Trip currentTripUpdate;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the latest Trip lets a recreated activity show the last broadcast update rather
        // than the one it was launched with.
        outState.putParcelable(TRIP_UPDATE_BUNDLE_KEY, currentTripUpdate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_started);

        timeTextView = (TextView)findViewById(R.id.timeTextView);

        //get the current trip update
        if (savedInstanceState != null) {
            currentTripUpdate = (Trip) savedInstanceState.getParcelable(TRIP_UPDATE_BUNDLE_KEY);
        } else {
            //if we don't have saved instance, use intent extra
            currentTripUpdate = (Trip) getIntent().getParcelableExtra(EXTRA_TRIP_UPDATE);
        }

        updateElapsedTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so updates arrive only while the activity
        // is in the foreground; onPause must unregister the same receiver object.
        LocalBroadcastManager.getInstance(this).registerReceiver(tripUpdateBroadcastReceiver,
                new RKWearIntentFilter("callevel.wear.intent.action.tripUpdate"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tripUpdateBroadcastReceiver);
    }

    /**
     * Each broadcast replaces currentTripUpdate. One without the extra sets it to null, and the
     * time shown stays at its last value.
     */
    private BroadcastReceiver tripUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            final Trip tripUpdate = (Trip) intent.getParcelableExtra(EXTRA_TRIP_UPDATE);
            currentTripUpdate = tripUpdate;
            updateElapsedTime();
        }
    };

    private void updateElapsedTime() {
        // Null when neither saved state nor the intent carried a Trip; the text view then keeps
        // whatever the layout set.
        if(currentTripUpdate != null) {
            timeTextView.setText(DisplaytUtils.formatElapsedTime(currentTripUpdate.getElapsedTimeInSeconds(), false));
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
