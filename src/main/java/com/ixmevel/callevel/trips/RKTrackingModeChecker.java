package com.ixmevel.callevel.trips;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixmevel.callevel.trips.model.ActivityType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for checking and setting TrackingMode for automatic tracking
 */
public class RKTrackingModeChecker
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private Context mContext;
    private ActivityType mActivityType;

    // Geofence members
    private List<String> brokenGeofenceIds;
    private PendingIntent mGeofencePendingIntent;
    private Geofence geofenceRegionBest;
    private Geofence geofenceRegionBetter;
    private Geofence geofenceRegionAcceptable;

    private boolean isLocationConnected;

    private boolean isMonitoringBestRegion;
    private boolean isMonitoringBetterRegion;
    private boolean isMonitoringAcceptableRegion;

    private Location bestLocation;
    private Location betterLocation;
    private Location acceptableLocation;

    // Connection members
    private GoogleApiClient mLocationClient;
    private boolean checkInProgress;

    // Timer
    private CountDownTimer mTimer;

    public RKTrackingModeChecker(Context context) {
        // The receiver is registered only here and unregistered in requestDisconnection, so it is
        // not registered again after a later reconnect.
        mContext = context;
        // Register for our broadcasts from AutoDetectBroadcastReceiver; a nested static class
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, new IntentFilter("com.ixmevel.callevel.geofence.ACTION_RECEIVE_GEOFENCE"));
    }

    public void requestConnectionAndMonitor(ActivityType activityType) {
        mActivityType = activityType;
        // When already connected, onConnected does not run again, so no check starts from here.
        if (!isLocationConnected()) {
            getLocationClient().connect();
        }
    }

    public void requestDisconnection() {
        // When the connected flag is false, only the local receiver is unregistered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        if (isLocationConnected) {
            checkInProgress = false;
            isLocationConnected = false;
            getLocationClient().disconnect();
        }
    }

    private GoogleApiClient getLocationClient () {
        // The client is built once and reused, with this object handling its connection callbacks.
        if (mLocationClient == null) {
            mLocationClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        return mLocationClient;
    }

    // Receiver for the broadcasts from AutoDetectBroadcastReceiver
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra falls back to value 0.
            TrackingMode trackingMode = TrackingMode.fromValue(intent.getIntExtra("TRACKING_MODE", 0));
            // The extra may be absent, leaving null; getBrokenGeofenceIds substitutes a
            // placeholder.
            brokenGeofenceIds = intent.getStringArrayListExtra("BROKEN_GEOFENCES");
            assignTrackingMode(trackingMode);
        }
    };


    public void resetCheckerAndGeofences(boolean resetGeofence) {
        checkInProgress = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (resetGeofence) {
            // Geofence state is cleared only while connected; when disconnected the monitoring
            // flags keep their values.
            if (isLocationConnected) {
                List<String> geoFenceIds = Lists.newArrayList(
                        "BEST_GEOFENCE_REGION",
                        "BETTER_GEOFENCE_REGION",
                        "ACCEPTABLE_GEOFENCE_REGION");
                // These IDs must match the setRequestId values used when building, or the regions
                // stay registered.
                PendingResult<Status> pendingResult = LocationServices.GeofencingApi.removeGeofences(mLocationClient, geoFenceIds);
                pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.i("RKTackingModeChecker", String.format("Removed geofences %s with status code %d", status.getStatusMessage(), status.getStatusCode()));
                    }
                });

                // Reset geofences
                geofenceRegionBest = null;
                geofenceRegionBetter = null;
                geofenceRegionAcceptable = null;
                isMonitoringBestRegion = false;
                isMonitoringBetterRegion = false;
                isMonitoringAcceptableRegion = false;
            }
        }
    }

    public void abandonTrackingModeCheck() {
        resetCheckerAndGeofences(true);
    }

    public void beginTrackingModeCheckWithActivityType(ActivityType activityType) {
        // Nothing happens while a check is running or before the client has connected.
        if (!checkInProgress) {
            // Make sure we are connected to location services
            if (isLocationConnected()) {
                // An activity that is not live-trackable removes the geofences and starts no
                // check.
                if (!activityType.getIsLiveTrackable()) {
                    // Does not require 'Live'; skip monitoring
                    resetCheckerAndGeofences(true);
                } else {
                    // The existing geofences are kept; only the timer and the check flag start
                    // over.
                    resetCheckerAndGeofences(false);
                    checkInProgress = true;
                    setupTimer();
                }
            }
        }
    }

    // Broadcast the determined tracking mode while a check is in progress
    public void assignTrackingMode(TrackingMode determinedTrackingMode) {
        // Results arriving while no check is running are dropped, including a timer finish after
        // the check ended.
        if (checkInProgress) {
            // Only a GPS result ends the check and removes the geofences; a STOPWATCH result is
            // broadcast but leaves the check running and the geofences registered.
            if (determinedTrackingMode == TrackingMode.GPS_TRACKING_MODE) {
                // We should stop the count down timer
                checkInProgress = false;
                resetCheckerAndGeofences(true);
            }
            Intent intent = new Intent();
            // Set broadcast action for the automatic tracking mode switch
            intent.setAction("AUTO_SWITCH_ACTION");
            // Attach TrackingMode data to broadcast
            intent.putExtra("TRACKING_MODE", determinedTrackingMode.getValue());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    // Add geofences
    public void setupGeofences(Location currentLocation) {
        // Make sure we are connected to location services and have an accuracy count
        if (isLocationConnected() && currentLocation.hasAccuracy()) {
            // Set up first of three geofence regions according to accuracy when a new location comes in
            if (currentLocation.getAccuracy() < 15.0F && geofenceRegionBest == null) {
                // Build our geofence based on our starting location
                geofenceRegionBest = new Geofence.Builder()
                        // Set the request ID of the geofence, so that it can be retrieved when broadcast
                        .setRequestId("BEST_GEOFENCE_REGION")
                        // Set the transition types of interest. Alerts are only generated for these transition.
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                                // Set the circular region of this geofence.
                        .setCircularRegion(currentLocation.getLatitude(), currentLocation.getLongitude(), 30.0F)
                                // The geofence never expires.
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                // Create the geofence.
                        .build();

                // A reset does not clear these locations, so the getters can return a fix from
                // before a reset until the region is rebuilt.
                bestLocation = currentLocation;
            }

            if (currentLocation.getAccuracy() < 25.0F && geofenceRegionBetter == null) {
                // Build our geofence based on our starting location
                geofenceRegionBetter = new Geofence.Builder()
                        // Set the request ID of the geofence, so that it can be retrieved when broadcast
                        .setRequestId("BETTER_GEOFENCE_REGION")
                                // Set the transition types of interest. Alerts are only generated for these transition.
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                                // Set the circular region of this geofence.
                        .setCircularRegion(currentLocation.getLatitude(), currentLocation.getLongitude(), 50.0F)
                                // The geofence never expires.
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                // Create the geofence.
                        .build();

                betterLocation = currentLocation;
            }

            if (currentLocation.getAccuracy() < 50.0F && geofenceRegionAcceptable == null) {
                // Build our geofence based on our starting location
                geofenceRegionAcceptable = new Geofence.Builder()
                        // Set the request ID of the geofence, so that it can be retrieved when broadcast
                        .setRequestId("ACCEPTABLE_GEOFENCE_REGION")
                                // Set the transition types of interest. Alerts are only generated for these transition.
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                                // Set the circular region of this geofence.
                        .setCircularRegion(currentLocation.getLatitude(), currentLocation.getLongitude(), 100.0F)
                                // The geofence never expires.
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                // Create the geofence.
                        .build();

                acceptableLocation = currentLocation;
            }

            // This runs on every fix that has an accuracy; only regions not yet monitored are
            // sent, so repeat calls add nothing.
            startMonitoringGeofences();
        }
    }

    // Register the geofences not yet monitored
    public void startMonitoringGeofences() {
        // Create pending intent to receive broadcast geofence intents
        mGeofencePendingIntent = createRequestPendingIntent();

        // Collect our geofences for the request.
        List<Geofence> geofencesToMonitor = new ArrayList<>();
        // Check if our geofences have been initialized
        if (geofenceRegionBest != null && !isMonitoringBestRegion) {
            // Add the geofence.
            geofencesToMonitor.add(geofenceRegionBest);
            // The flag is set before the add request returns, so a failed add is not retried until
            // a reset clears these flags.
            isMonitoringBestRegion = true;
        }

        if (geofenceRegionBetter != null && !isMonitoringBetterRegion) {
            // Add the geofence.
            geofencesToMonitor.add(geofenceRegionBetter);
            isMonitoringBetterRegion = true;
        }

        if (geofenceRegionAcceptable != null && !isMonitoringAcceptableRegion) {
            // Add the geofence.
            geofencesToMonitor.add(geofenceRegionAcceptable);
            isMonitoringAcceptableRegion = true;
        }

        if (geofencesToMonitor.size() > 0) {
            // Location services API: Registering for Geofence transition events, with success callback
            PendingResult<Status> pendingResult = LocationServices.GeofencingApi.addGeofences(mLocationClient, geofencesToMonitor, mGeofencePendingIntent);
            pendingResult.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.getStatusCode() == GeofenceStatusCodes.SUCCESS) {
                        // Geofences were added successfully; initializing timer for checking
                        setupTimer();
                        Log.i("RKTackingModeChecker", String.format("%s geofences were added", status.getStatusMessage()));
                    } else {
                        Log.d("RKTackingModeChecker", String.format("Geofences failed to be added with error code: %d", status.getStatusCode()));
                    }
                }
            });

            // Each setupTimer call restarts the full 90-second countdown, so the window restarts
            // here and again when the add succeeds.
            setupTimer();
        }
    }

    private void setupTimer() {
        // The old timer is cancelled first so that only one countdown can call onFinish.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // The countdown is 90000 ms (90 s) with 1 s ticks; only onFinish acts.
        mTimer = new CountDownTimer(90000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Do nothing
            }

            @Override
            public void onFinish() {
                // No geofence exit before the timer ran out; TrackingMode is STOPWATCH
                assignTrackingMode(TrackingMode.STOPWATCH_TRACKING_MODE);
            }
        };
        mTimer.start();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("RKTackingModeChecker", "Location Services On Connected");
        isLocationConnected = true;
        // mActivityType must already be set by requestConnectionAndMonitor; a null value throws
        // inside beginTrackingModeCheckWithActivityType.
        beginTrackingModeCheckWithActivityType(mActivityType);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Geofence fields and monitoring flags are left as they were.
        isLocationConnected =false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        isLocationConnected = false;
        // Log failure...
        Log.e("RKTackingModeChecker", String.format("Connection failed with code %d", connectionResult.getErrorCode()));
    }

    // Get the PendingIntent for geofence transitions
    private PendingIntent createRequestPendingIntent() {
        // If the PendingIntent already exists
        if (mGeofencePendingIntent != null) {
            // Return the existing pendingIntent
            return mGeofencePendingIntent;
        } else {
            // Create an Intent pointing to the AutoDetectBroadcastReceiver
            Intent intent = new Intent(mContext, AutoDetectBroadcastReceiver.class);
            // The request code is 0 with FLAG_UPDATE_CURRENT, and the result is cached in
            // mGeofencePendingIntent, so every add uses the same PendingIntent.
            return PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }


    public boolean isLocationConnected() {
        return isLocationConnected;
    }

    // Locations the geofences were built around
    public Location getBestLocation() {
        return bestLocation;
    }

    public Location getBetterLocation() {
        return betterLocation;
    }

    public Location getAcceptableLocation() {
        return acceptableLocation;
    }

    /**
     * These radii must stay equal to the setCircularRegion values of 30, 50 and 100 m.
     */
    public int getGeofenceBestRadius() {
        return 30;
    }

    public int getGeofenceBetterRadius() {
        return 50;
    }

    public int getGeofenceAcceptableRadius() {
        return 100;
    }

    /**
     * Never returns null or an empty list; the placeholder "NO_GEOFENCE_REGION" stands in for no
     * data.
     */
    public List<String> getBrokenGeofenceIds() {
        if (brokenGeofenceIds == null || brokenGeofenceIds.isEmpty()) {
            brokenGeofenceIds = new ArrayList<>();
            brokenGeofenceIds.add("NO_GEOFENCE_REGION");
        }
        return brokenGeofenceIds;
    }

    // ----------------------------------------------------------------------------
    //
    // Static nested class receives geofence Intents from the Location Services
    //

    public static class AutoDetectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Get geofences from intent
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (!geofencingEvent.hasError()) {
                int transition = geofencingEvent.getGeofenceTransition();
                List<Geofence> brokenGeofences = geofencingEvent.getTriggeringGeofences();
                ArrayList<String> brokenGeofenceIds = new ArrayList<>();
                // Only the first triggering geofence ID is passed on, even when several exited
                // together.
                if (brokenGeofences.size() > 0) {
                    // Only the first triggering geofence is reported
                    Geofence broken = brokenGeofences.get(0);
                    brokenGeofenceIds.add(broken.getRequestId());
                }

                // The list is never empty when it is broadcast.
                if (brokenGeofenceIds.isEmpty()) {
                    brokenGeofenceIds.add("NO_GEOFENCE_REGION");
                }

                // Only exit transitions are forwarded; every other transition is dropped.
                if (transition == com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT) {
                    Intent broadcastIntent = new Intent();

                    // Set broadcast action for when geofence transition event occurs
                    broadcastIntent.setAction("com.ixmevel.callevel.geofence.ACTION_RECEIVE_GEOFENCE");
                    // Attach TrackingMode data to broadcast
                    broadcastIntent.putExtra("TRACKING_MODE", TrackingMode.GPS_TRACKING_MODE.getValue());
                    // Attach geofence data to broadcast intent
                    broadcastIntent.putStringArrayListExtra("BROKEN_GEOFENCES", brokenGeofenceIds);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                }
            }
        }
    }
}
