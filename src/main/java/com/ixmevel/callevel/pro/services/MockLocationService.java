/*
 * Replays a recorded trip through the fused location provider as mock locations. Starting the
 * service builds and connects a GoogleApiClient. Once it connects, mock mode is switched on and a
 * background thread reads points from a raw JSON resource, pushing one per second until the list
 * ends or the client disconnects. Destroying the service turns mock mode off and disconnects, and
 * the playback thread then stops at its next point.
 */
package com.ixmevel.callevel.pro.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient googleApiClient;

    /**
     * Starts the service, with {@link Context#getApplicationContext()} so that it will live the duration of the
     * application lifecycle.
     *
     * @param context The client context to start the service in.
     */
    public static synchronized void startService(Context context) {
        context.getApplicationContext().startService(new Intent(context, MockLocationService.class));
    }

    public static synchronized void stopService(Context context) {
        context.getApplicationContext().stopService(new Intent(context, MockLocationService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The client is built once and reused, so repeated start commands only call connect again
        // on the same instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        googleApiClient.connect();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Expects the resource to hold a JSON array whose first object has a points string. That
     * string holds semicolon-separated points, each a comma-separated list of at least seven
     * fields.
     */
    private void loadLocationData() {

        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.mock_trip)));

            String jsonStr = "";
            String line;

            try {
                while ((line = reader.readLine()) != null) {
                    jsonStr += line;
                }
            } finally {
                reader.close();
            }

            JSONArray json = new JSONArray(jsonStr);
            final JSONObject jsonObject = json.getJSONObject(0);

            final String[] pointStringArray = jsonObject.getString("points").split(";");

            // Copied to a final local so the anonymous thread can read it. The loop checks its
            // connection before each point.
            final GoogleApiClient client = googleApiClient;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String locationString : pointStringArray) {
                        if (!client.isConnected()) {
                            break;
                        }
                        try {
                            // Field 0 is the point type, fields 2 to 4 are latitude, longitude and
                            // altitude, and field 6 is accuracy; fields 1 and 5 are not read. For
                            // example, 40.0, -70.0 and 12.0 in fields 2 to 4 and 5.0 in field 6
                            // give a fix at that place with 5 m accuracy.
                            String[] parsedLocationString = locationString.split(",");
                            Location testLocation = new Location("flp");
                            // Validates the point type; throws IllegalArgumentException for unknown types
                            BaseTripPoint.PointType.valueOf(parsedLocationString[0]);
                            // Time stamps are set to now rather than taken from the recording, so
                            // each point looks freshly received.
                            testLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                            testLocation.setTime(new Date().getTime());
                            testLocation.setLatitude(Double.valueOf(parsedLocationString[2]));
                            testLocation.setLongitude(Double.valueOf(parsedLocationString[3]));
                            testLocation.setAltitude(Double.valueOf(parsedLocationString[4]));
                            testLocation.setAccuracy(Float.valueOf(parsedLocationString[6]));
                            LocationServices.FusedLocationApi.setMockLocation(client, testLocation);
                            // An unknown point type or a bad number throws
                            // IllegalArgumentException (NumberFormatException is a subclass)
                            // before this sleep. That point is skipped, and the next one is sent
                            // without the one-second pause.
                            Thread.sleep(1000);
                        } catch (IllegalArgumentException e) {
                            // Any geopoint exceptions we should just ignore for now
                        } catch (InterruptedException e) {
                            // If thread sleeps get interrupted, this is fine for our testing
                            // purposes
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            // Trip loading should parse correctly for testing.
            Log.e("MockLocationService", "Could not load mock trip", e);
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Mock mode is enabled before playback starts, because the fused provider accepts mock
        // locations only while it is on. A later reconnect runs this again and replays the trip
        // from its start.
        LocationServices.FusedLocationApi.setMockMode(googleApiClient, true);

        loadLocationData();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onDestroy() {
        // Mock mode is reset only while still connected, since that call needs a connected client.
        // Disconnecting then ends the playback loop.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.setMockMode(googleApiClient, false);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
