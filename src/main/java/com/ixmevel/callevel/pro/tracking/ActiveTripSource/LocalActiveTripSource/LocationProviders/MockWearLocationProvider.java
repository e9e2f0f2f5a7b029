/*
 * Replays a recorded trip from a raw resource as a fake location feed, one fix per second. Start
 * reads the whole resource and takes the "points" string of the first JSON object. It splits that
 * string into semicolon-separated records and posts a runnable that emits the next record and
 * reposts itself. Stop removes all pending posts, which ends the chain. Playback wraps back to the
 * first record after the last one.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders;

import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

import org.json.JSONArray;

class MockWearLocationProvider implements WearLocationProviderContract {
    private static final String TAG = MockWearLocationProvider.class.getSimpleName();

    /**
     * Bound to the looper of the thread that constructs the provider, and every mock fix is
     * emitted on that thread.
     */
    private Handler locationHandler = new Handler();
    private boolean isGatheringLocation = false;
    private final PublishRelay<Location> locationRelay = PublishRelay.create();

    @Override
    public void startGatheringLocation() {
        loadLocationData();
    }

    @Override
    public void stopGatheringLocation() {
        // A null token removes every pending callback, which breaks the self-reposting chain.
        locationHandler.removeCallbacksAndMessages(null);
        isGatheringLocation = false;
    }

    @Override
    public Observable<Location> getLocationObservable() {
        return locationRelay;
    }

    @Override
    public boolean isGatheringLocation() {
        return isGatheringLocation;
    }


    private void loadLocationData() {
        // Set before loading, and reset to false if reading or parsing throws.
        isGatheringLocation = true;
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(CalleVelWearApplication.getApplication()
                            .getResources()
                            .openRawResource(R.raw.mock_trip)));

            String json = "";
            String line;

            try {
                while ((line = reader.readLine()) != null) {
                    json += line;
                }
            } finally {
                reader.close();
            }

            JSONArray array = new JSONArray(json);
            // Each record is comma-separated: fields 2, 3 and 4 give latitude, longitude and
            // altitude, and field 6 gives accuracy.
            final String[] pointStringArray = array.getJSONObject(0).getString("points").split(";");
            final Runnable locationRunnable = new Runnable() {
                // Each start creates a fresh runnable, so playback always begins at the first
                // record.
                int currentPosition = 0;

                @Override
                public void run() {
                    try {
                        // The modulo loops playback: with 3 records, positions 0, 1, 2, 3 read
                        // records 0, 1, 2, 0.
                        String[] pointFields = pointStringArray[currentPosition % pointStringArray.length].split(",");
                        Location location = new Location("flp");
                        // Both timestamps come from the current clocks rather than from the
                        // recording, so the fixes look live.
                        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                        location.setTime(new Date().getTime());
                        location.setLatitude(Double.valueOf(pointFields[2]));
                        location.setLongitude(Double.valueOf(pointFields[3]));
                        location.setAltitude(Double.valueOf(pointFields[4]));

                        location.setAccuracy(Float.valueOf(pointFields[6]));

                        locationRelay.accept(location);

                        currentPosition++;
                        locationHandler.postDelayed(this, 1000);
                    } catch (IndexOutOfBoundsException e) {
                        Log.i(TAG, "Index out of buonds while getting mock gps. Assuming OPT codes and moving on.");
                        currentPosition++;
                        locationHandler.postDelayed(this, 1000);
                    }
                }
            };
            // The first fix is emitted one second after start.
            locationHandler.postDelayed(locationRunnable, 1000);
        } catch (Exception e) {
            // No runnable has been posted at this point, so nothing is emitted.
            Log.e(TAG, "Failed to fetch mock location", e);
            isGatheringLocation = false;
        }
    }

}
