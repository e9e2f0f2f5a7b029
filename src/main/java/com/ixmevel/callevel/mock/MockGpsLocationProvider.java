package com.ixmevel.callevel.mock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Use this to provide mock GPS location(s) for development purposes.
 *
 * "repeatTrip" repeats the mock location(s) when true, and stops updating just after the
 * last location update when false.
 *
 */
public class MockGpsLocationProvider {
    private static final String LOG_TAG = "MockGpsLocationProvider";
    private final LocationManager locationManager;
    private final List<Location> locationList;
    private final SimpleDateFormat simpleDateFormat;
    private final String locationProvider;
    private final boolean repeatTrip;
    private final boolean randomizeAccuracy;
    private final double speedMultiplier;
    private Handler locationHandler;
    private int currentLocationIndex = -1;
    private final AtomicBoolean dataLoaded = new AtomicBoolean(false);

    public MockGpsLocationProvider(Context context, String locationProvider, boolean repeatTrip, boolean randomizeAccuracy, double speedMultiplier){

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationList = new ArrayList<>();
        // Parsed in the device's default time zone. Every point uses the same zone, so only the
        // gaps between points matter after shifting.
        this.simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        this.locationProvider = locationProvider;
        this.repeatTrip = repeatTrip;
        this.randomizeAccuracy = randomizeAccuracy;
        // Negative, NaN or infinite multipliers fall back to 1. A multiplier of 2 halves each gap
        // between updates.
        if(!Double.isInfinite(speedMultiplier) && !Double.isNaN(speedMultiplier) && speedMultiplier>=0){
            this.speedMultiplier = speedMultiplier;
        } else {
            this.speedMultiplier = 1D;
        }

        //go ahead and fetch the GPS location data now and put it in the location list
        new Thread(new PointLoader(context)).start();
    }

    /**
     * The lint suppression covers the raw int power and accuracy arguments below.
     */
    @SuppressLint("WrongConstant")
    private void addTestProvider(){

        locationManager.addTestProvider(
                locationProvider,
                true, //requiresNetwork
                true, //requiresSatellite
                true, //requiresCell
                false, //hasMonetaryCost
                true, //supportsAltitude
                false, //supportsSpeed
                false, //supportsBearing
                1,  //powerRequirement
                1);  //accuracy
    }

    /**
     * Removing a provider name that isn't registered throws IllegalArgumentException. That is
     * expected on the first start.
     */
    private void attemptToRemoveTestProvider() {
        try {
            locationManager.removeTestProvider(locationProvider);
        } catch (IllegalArgumentException ex) {
            //no problem
        }
    }

    public void restart() {
        if(locationHandler != null) {
            locationHandler.post(locationRunnable);
        }
    }

    /**
     * Clears all previous test providers and creates a new one for this instance.
     */
    public void start(){

        // The old provider is removed before adding, because adding a name that already exists
        // throws. SecurityException is raised when this app isn't allowed to mock locations.
        try {
            attemptToRemoveTestProvider();
            addTestProvider();
            locationManager.setTestProviderEnabled(locationProvider, true);
            // A Handler created this way binds to the calling thread's Looper, so start must be
            // called on a thread that has one.
            locationHandler = new Handler();
            locationHandler.post(locationRunnable);
        }catch (SecurityException sec){
            LogUtil.e(LOG_TAG, "Unable to start MockLocationProvider", sec);
        }

    }


    /**
     * Only stops further updates. The test provider stays registered and enabled.
     */
    public void stop(){
        if(locationHandler != null) {
            locationHandler.removeCallbacks(locationRunnable);
        }
    }


    /*
     * The runnable that takes a mock location update from the list and
     * sets it for the test provider and re-posts itself until no more location updates.
     */
    private final Runnable locationRunnable = new Runnable() {

        @Override
        public void run() {

            //do this only after the location data has been loaded into the list
            if(dataLoaded.get()){
                // The index advances before it is used, so the first pass starts at index 0.
                currentLocationIndex++;
                if(currentLocationIndex >= locationList.size()){
                    if(repeatTrip){
                        currentLocationIndex = 0;
                    }
                    else{
                        // Without repeat, the runnable ends here and is not re-posted. A later
                        // restart also returns here, because the index is already past the end.
                        return;
                    }
                }

                long delay = 0;
                //no delay after the last point.
                if(currentLocationIndex + 1 < locationList.size()) {
                    // The delay is the recorded gap to the next point scaled by speed. For example, a
                    // 3000 ms gap at multiplier 2 waits 1500 ms.
                    delay =  locationList.get(currentLocationIndex + 1).getTime() - locationList.get(currentLocationIndex).getTime();
                    delay /= speedMultiplier;
                }

                Location location = locationList.get(currentLocationIndex);

                //see if accuracy should be randomized (use this for testing the usage
                //of accuracy info by the currently running location filtering algorithm).
                if(randomizeAccuracy) {
                    //generate a random number in (0, 100]
                    location.setAccuracy((float)(1.0 - Math.random()) * 100.0F);
                }

                // The location is skipped if the provider is gone, but the runnable still
                // reschedules itself.
                if (locationManager.getProvider(locationProvider) != null) {
                    locationManager.setTestProviderLocation(locationProvider, location);
                }
                locationHandler.postDelayed(this, delay);
            }else{
                //data is not loaded yet. Wait for 1 sec before trying again.
                locationHandler.postDelayed(this, 1000);
            }
        }
    };


    /*
     * This loads up the GPS "points" from a JSON file residing in
     * the raw resources folder.
     */
    private class PointLoader implements Runnable {

        private final Context context;

        PointLoader(Context context) {
            this.context = context;
        }

        @SuppressWarnings("squid:S1188")
        @Override
        public void run() {
            BufferedReader reader = null;
            try {
                // MIN_VALUE marks "not set yet" and is replaced by values from the first valid
                // point.
                long timeOffset = Long.MIN_VALUE;
                long startTimeMs = Long.MIN_VALUE;
                long startTimeNs = Long.MIN_VALUE;

                // The whole resource is read into memory. Lines are joined without separators
                // before JSON parsing.
                reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.big_mock_trip)));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                JSONArray trips = new JSONArray(sb.toString());

                // Only the first trip in the array is used.
                JSONObject tripData = trips.getJSONObject(0);
                String points = tripData.getString("points");
                // Points are separated by ';' and fields by ','. The fields are: 0 type, 1 time, 2
                // latitude, 3 longitude, 4 altitude, 6 accuracy. Field 5 is not read.
                String[] pointsBySegment = points.split(";");

                for (String pointSegment: pointsBySegment) {

                    try {

                        String[] limitedSegments = pointSegment.split(",");
                        //There might be some invalid input data, try our best to parse them all
                        //and do not cause the whole process to break if there is bad format.
                        Location location = new Location(locationProvider);

                        String pointType = limitedSegments[0];
                        //validates the point type; invalid types are skipped
                        BaseTripPoint.PointType.valueOf(pointType);
                        String timeString = limitedSegments[1];
                        long pointTime = simpleDateFormat.parse(timeString).getTime();
                        if (timeOffset == Long.MIN_VALUE) {
                            // Taken from the first valid point. For example, a point recorded at
                            // 08:00 loaded at 12:00 gives an offset of +4 h.
                            timeOffset = Calendar.getInstance().getTimeInMillis() - pointTime;
                        }
                        //shift the point times so that the mocked trip starts now
                        pointTime = pointTime + timeOffset;

                        if(startTimeMs == Long.MIN_VALUE) {
                            startTimeMs = pointTime;
                        }
                        if(startTimeNs == Long.MIN_VALUE) {
                            startTimeNs = SystemClock.elapsedRealtimeNanos();
                            location.setElapsedRealtimeNanos(startTimeNs);
                        } else {
                            // Converts the millisecond gap to nanoseconds. For example, a point
                            // 2500 ms after the start gets startTimeNs + 2,500,000,000.
                            location.setElapsedRealtimeNanos(startTimeNs + ((pointTime - startTimeMs) * 1000000));
                        }

                        location.setTime(pointTime);
                        location.setLatitude(Double.valueOf(limitedSegments[2]));
                        location.setLongitude(Double.valueOf(limitedSegments[3]));
                        location.setAltitude(Double.valueOf(limitedSegments[4]));
                        location.setAccuracy(Float.valueOf(limitedSegments[6]));
                        locationList.add(location);
                    } catch(IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
                        LogUtil.d(LOG_TAG, "skipping point segment", ex);
                    } catch (ParseException ex) {
                        LogUtil.w(LOG_TAG, "Unable to parse point time", ex);
                    }
                }

                // This is set only after the list is complete. The atomic write makes the list
                // visible to the handler thread. On an IO or JSON failure it stays false, and the
                // runnable keeps polling every second.
                dataLoaded.set(true);
            } catch (IOException | JSONException ex) {
                LogUtil.d(LOG_TAG, "Could not read demo_trip file", ex);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                            } catch (IOException ex) {
                                LogUtil.w(LOG_TAG, "Could not close reader", ex);
                            }
                }
            }
        }
    }
}
