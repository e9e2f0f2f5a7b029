package com.ixmevel.callevel.trips.mock;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mock gps location provider system that replays a predefined trip to the {@link LocationManager}
 */
public class MockGpsLocationProvider {

    private static final String TAG = "MockGpsLocationProvider";

    private final LocationManager locationManager;
    private final List<Location> locationList;
    private final SimpleDateFormat simpleDateFormat;
    private final AtomicBoolean dataLoaded;
    private final double speedMultiplier;

    /**
     * Only read and changed by locationRunnable, on the handler thread.
     */
    private int currentLocationIndex;
    private final String locationProvider;
    private final boolean repeatTrip;
    private final boolean randomizeAccuracy;
    /**
     * Null until start(), so restart() and stop() do nothing before then.
     */
    private Handler locationHandler;

    /**
     * Create a mock GPS location provider.
     *
     * @param locationProvider  The name of the location provider to mock
     * @param context           {@link Context}
     * @param repeatTrip        Run the trip in a continuous loop
     * @param randomizeAccuracy Report a random accuracy for each replayed location
     * @param speedMultiplier   Adjusts the speed at which the trip is replayed. The minimum value is 0d,
     *                          but this value should never be set to 0. Values between 0 and 1 will slow
     *                          down the trip instead of speeding it up.
     */
    public MockGpsLocationProvider(final Context context, final String locationProvider, final boolean repeatTrip, final boolean randomizeAccuracy, final double speedMultiplier) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationList = new ArrayList<>();
        // Pattern matches the time field of each point. The offset in PointLoader re-bases all
        // times, so only the gaps between points matter.
        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        currentLocationIndex = -1;
        dataLoaded = new AtomicBoolean(false);
        this.locationProvider = locationProvider;
        this.repeatTrip = repeatTrip;
        this.randomizeAccuracy = randomizeAccuracy;
        // NaN, infinite or negative values fall back to real-time replay. With 2, points recorded
        // 5000 ms apart are sent 2500 ms apart.
        if (Double.isInfinite(speedMultiplier) || Double.isNaN(speedMultiplier) || speedMultiplier < 0) {
            this.speedMultiplier = 1;
        } else {
            this.speedMultiplier = speedMultiplier;
        }

        // Loading runs off the calling thread, so start() may run first. The runnable then polls
        // dataLoaded every second until the points are ready.
        new Thread(new PointLoader(context)).start();
    }

    private void addTestProvider() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            locationManager.addTestProvider(locationProvider, true, true, true, false, true, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        } else {
            locationManager.addTestProvider(locationProvider, true, true, true, false, true, false, false, Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        }
    }

    private void attemptToRemoveTestProvider() {
        try {
            locationManager.removeTestProvider(locationProvider);
        } catch (IllegalArgumentException e) {
            // Ignore the workflow if no test provider is found
        }
    }

    /**
     * Restart the gps system, replay the mock trip. You should call {@link #start() start} before calling
     * this method.
     */
    public void restart() {
        // Resumes from the current index rather than the first point.
        if(locationHandler != null) {
            locationHandler.post(locationRunnable);
        }
    }

    /**
     * Start the gps system, replay the mock trip, and push location testing data into the
     * {@link LocationManager}.
     */
    public void start() {
        try {
            // Clears a provider left by an earlier run before adding it again.
            attemptToRemoveTestProvider();
            addTestProvider();
            locationManager.setTestProviderEnabled(locationProvider, true);
            // Handler() binds to the calling thread's Looper, so start() must run on a Looper
            // thread. The replay runs on that thread.
            locationHandler = new Handler();
            locationHandler.post(locationRunnable);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "Unable to start MockLocationProvider", e);
        }
    }

    /**
     * Stop replaying the mock trip and pushing location testing data into the
     * {@link LocationManager}. To reuse this instance you should call {@link #restart() restart}.
     */
    public void stop() {
        if(locationHandler != null) {
            // Drops only pending posts. The index is kept, so restart() continues from the same
            // point.
            locationHandler.removeCallbacks(locationRunnable);
        }
    }

    private final Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            if (dataLoaded.get()) {
                // Advanced before use, so each run sends the point after the last one sent.
                currentLocationIndex++;
                if (currentLocationIndex >= locationList.size()) {
                    if (repeatTrip) {
                        currentLocationIndex = 0;
                    } else {
                        // Returning without reposting ends the replay.
                        return;
                    }
                }

                long nextRunTimeDelay = 0;
                // At the last point there is no next point, so a looped trip restarts with no delay.
                if (currentLocationIndex + 1 < locationList.size()) {
                    long nextLocationTime = locationList.get(currentLocationIndex + 1).getTime();
                    long currentLocationTime = locationList.get(currentLocationIndex).getTime();
                    nextRunTimeDelay = (long) ((nextLocationTime - currentLocationTime) / speedMultiplier);
                }

                // Copied so the accuracy and elapsed time set below do not change the stored point
                // that later loops replay.
                Location locationCopy = new Location(locationList.get(currentLocationIndex));
                // Optionally report a random accuracy instead of the recorded one.
                if (randomizeAccuracy) {
                    // Math.random() is in [0, 1), so the reported accuracy is in (0, 100].
                    locationCopy.setAccuracy((float) (1.0 - Math.random()) * 100.0f);
                }

                // Stamp the test location with the time since system boot.
                locationCopy.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

                // Skips the push if the test provider is gone.
                if (locationManager.getProvider(locationProvider) != null) {
                    locationManager.setTestProviderLocation(locationProvider, locationCopy);
                }

                // We need to send out the next point.
                locationHandler.postDelayed(this, nextRunTimeDelay);

            } else {
                locationHandler.postDelayed(this, 1000); // Check back in a second if the data is loaded.
            }
        }
    };

    /**
     * Reads a JSON array whose first object holds "points": points are split by ';' and fields by
     * ','. Fields are 0 point type, 1 time, 2 latitude, 3 longitude, 4 altitude and 6 accuracy.
     */
    private class PointLoader implements Runnable {
        private final Context context;

        PointLoader(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            try {
                InputStream inputStream = context.getResources().openRawResource(R.raw.big_mock_trip);
                InputStreamReader inputreader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputreader);
                StringBuilder content = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, which is enough for JSON input.
                    content.append(line);
                }

                String stringData = content.toString();

                JSONArray jsonArray = new JSONArray(stringData);

                JSONObject jsonTrip = jsonArray.getJSONObject(0);
                String pointsString = jsonTrip.getString("points");
                String pointStrings[] = pointsString.split(";");

                // Long.MIN_VALUE marks the offset as not yet taken.
                long timeOffset = Long.MIN_VALUE;

                for (String pointString: pointStrings) {
                    String pointSegmentList[] = pointString.split(",");

                    String locationProvider = MockGpsLocationProvider.this.locationProvider;

                    Location currentLocation = new Location(locationProvider);
                    try {
                        // The result is unused. An unknown type throws IllegalArgumentException,
                        // and the point is skipped.
                        BaseTripPoint.PointType.valueOf(pointSegmentList[0]);
                        Date timeDate = simpleDateFormat.parse(pointSegmentList[1]);
                        long pointTime = timeDate.getTime();

                        // The first parsed point sets the offset that shifts the trip to start
                        // now, keeping the gaps. A first point at 10:00:00 loaded at 15:30:00
                        // gives 5.5 h, so a point at 10:00:05 becomes 15:30:05.
                        if (timeOffset == Long.MIN_VALUE) {
                            timeOffset = Calendar.getInstance().getTimeInMillis() - pointTime;
                        }
                        pointTime += timeOffset;

                        currentLocation.setTime(pointTime);

                        // A bad number throws NumberFormatException, an IllegalArgumentException,
                        // so only this point is dropped.
                        currentLocation.setLatitude(Double.valueOf(pointSegmentList[2]));
                        currentLocation.setLongitude(Double.valueOf(pointSegmentList[3]));
                        currentLocation.setAltitude(Double.valueOf(pointSegmentList[4]));

                        currentLocation.setAccuracy(Float.valueOf(pointSegmentList[6]));

                        locationList.add(currentLocation);
                    } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                        //Skip this point segment.
                        LogUtil.d(TAG, "skipping point segment", e);
                    } catch (ParseException e) {
                        LogUtil.w(TAG, "Unable to parse point time", e);
                    }
                }
                // Set only after every point is added. The atomic write makes the list visible to
                // the handler thread. After a read or JSON failure it is never set, and the replay
                // keeps polling.
                dataLoaded.set(true);

            } catch (IOException | JSONException e) {
                LogUtil.d(TAG, "Could not read demo_trip file", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.w(TAG, "Could not close reader", e);
                    }
                }
            }
        }
    }
}
