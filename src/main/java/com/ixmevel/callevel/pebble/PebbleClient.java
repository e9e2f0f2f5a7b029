/*
 * Mirrors an in-progress trip on a Pebble watch's sports app and passes the watch's sports-state
 * changes to listeners. getInstance creates one instance on the application context, and it holds
 * the unit and speed-or-pace settings that startCalleVel sends at launch. startUpdatingDevice
 * stores the trip, registers a receiver for sports-state messages and starts a main-thread
 * runnable that sends time, distance and pace or speed about once a second. stopUpdatingDevice
 * cancels that runnable and unregisters the receiver. startUpdatingDevice must run before the
 * updater, because the updater reads the stored trip and handler.
 */
package com.ixmevel.callevel.pebble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.getpebble.android.kit.Constants;
import com.getpebble.android.kit.PebbleKit;
import com.getpebble.android.kit.util.PebbleDictionary;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PebbleClient {
    private static PebbleClient instance;
    private final Context context;

    private ActiveTrip trip;
    private Handler handler;
    private PebbleKit.PebbleDataReceiver sportsDataHandler;
    /**
     * The last state number received from the watch; 0 until the first message arrives.
     */
    private int sportsState = 0;
    /**
     * A synchronized list, so add and remove take its lock; the receiver iterates a copy.
     */
    private final List<SportsStateListener> sportsStateListenerList = Collections.synchronizedList(new ArrayList<>());

    /**
     * metric and speed are read at construction and refreshed in startCalleVel; speed is refreshed
     * again in startUpdatingDevice once the trip's activity type is known.
     */
    private boolean metric;
    private boolean speed;

    PebbleClient(Context context) {
        this.context = context;

        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(this.context);
        this.metric = preferenceManager.getMetricUnits();
        this.speed = this.shouldShowSpeedLabel();
    }

    private String formatTime(double seconds) {
        // Values under 0.01 return "0:00" directly; others are rounded, so 125.6 becomes 126 and
        // formats as "02:06".
        if (seconds < 0.01) {
            return "0:00";
        } else {
            return formatTime(Math.round(seconds));
        }
    }

    /**
     * Minutes are not capped at 59, so 3725 seconds gives "62:05".
     */
    private String formatTime(long seconds) {
        long minutes = seconds / 60;
        long remainderSeconds = seconds - minutes * 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, remainderSeconds);
    }

    /**
     * Returns the singleton instance
     *
     * @return the singleton PebbleClient
     */
    public synchronized static PebbleClient getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept; later calls ignore their context argument.
            instance = new PebbleClient(context.getApplicationContext());
        }
        return instance;
    }

    private void logEvent(String pebbleEventName, Map<String, String> unstructured) {
        String fullEventName = "Pebble - " + pebbleEventName;
        EventLogger eventLogger = EventLogger.getInstance(context);
        // Every Pebble event is logged as a click event with the "Pebble - " prefix and no
        // loggable type or structured properties.
        eventLogger.logEvent(fullEventName, EventType.CLICK, Optional.absent(), Optional.of(unstructured), Optional.absent());
    }

    private void logSportsStatePausedOrRunningEvent() {
        HashMap<String, String> unstructured = new HashMap<>();
        unstructured.put("GA_VALUE", "Sucessfully");
        logEvent("Pause/Resume Button Pushed", unstructured);
    }

    /**
     * Returns true if the speed label should be shown, false if pace should be shown.
     * Bike and mountain bike trips always show speed.
     *
     * @return true if speed should be shown
     */
    private boolean shouldShowSpeedLabel() {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        boolean shouldShowSpeed = preferenceManager.getShowSpeed();
        // Bike and mountain bike override the preference only when a trip is set; before
        // startUpdatingDevice the preference alone decides.
        if (this.trip != null && (this.trip.getActivityType() == ActivityType.BIKE || this.trip.getActivityType() == ActivityType.MOUNTAINBIKE)) {
            shouldShowSpeed = true;
        }
        return shouldShowSpeed;
    }

    public boolean deviceSupportsCalleVel() {
        return PebbleKit.areAppMessagesSupported(context);
    }

    /**
     * Returns true if a Pebble is connected
     */
    public boolean isDeviceConnected() {
        return PebbleKit.isWatchConnected(context);
    }

    public void registerSportsStateListener(SportsStateListener sportsStateListener) {
        this.sportsStateListenerList.add(sportsStateListener);
    }

    public void startCalleVel() {
        LogUtil.d("PebbleClient", "Starting CalleVel Pebble app");
        PebbleKit.startAppOnPebble(this.context, Constants.SPORTS_UUID);

        // Customize the watch app
        String appName = context.getString(R.string.global_app_name);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher_icon_callevel);
        PebbleKit.customizeWatchApp(context, Constants.PebbleAppType.SPORTS, appName, bitmap);

        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(this.context);
        this.metric = preferenceManager.getMetricUnits();
        // Preferences are read again here, so a change made since construction applies to this
        // session.
        this.speed = this.shouldShowSpeedLabel();

        // Units and label are sent once at start, so the watch shows the right labels before the
        // first update.
        PebbleDictionary initCom = new PebbleDictionary();
        initCom.addUint8(Constants.SPORTS_UNITS_KEY, (byte) (metric ? Constants.SPORTS_UNITS_METRIC : Constants.SPORTS_UNITS_IMPERIAL));
        initCom.addUint8(Constants.SPORTS_LABEL_KEY, (byte) (speed ? Constants.SPORTS_DATA_SPEED : Constants.SPORTS_DATA_PACE));
        PebbleKit.sendDataToPebble(this.context, Constants.SPORTS_UUID, initCom);

        HashMap<String, String> unstructured = new HashMap<>();
        unstructured.put("GA_VALUE", "Successfully");
        logEvent("Start Activity", unstructured);
    }

    public void startUpdatingDevice(final ActiveTrip trip) {
        LogUtil.d("PebbleClient", "Initializing pebble client...");

        this.trip = trip;
        this.speed = this.shouldShowSpeedLabel();


        this.handler = new Handler(Looper.getMainLooper());
        this.sportsDataHandler = new PebbleKit.PebbleDataReceiver(Constants.SPORTS_UUID) {
            @Override
            public void receiveData(Context context, int transactionId, PebbleDictionary data) {
                // key 4 holds the sports state
                sportsState = data.getUnsignedIntegerAsLong(Constants.SPORTS_STATE_KEY).intValue();
                LogUtil.d("PebbleClient", "SPORTS_STATE = " + sportsState);

                // Iterates a copy, so a listener can unregister itself inside its callback without
                // disturbing the loop.
                for (SportsStateListener sportsStateListener : new ArrayList<>(sportsStateListenerList)) {
                    // States other than 0 to 3 notify no listener but are still acknowledged
                    // below.
                    switch (sportsState) {
                        case 0:
                            sportsStateListener.onSportsStateInit();
                            break;
                        case 1:
                            sportsStateListener.onSportsStatePaused();
                            break;
                        case 2:
                            sportsStateListener.onSportsStateRunning();
                            break;
                        case 3:
                            sportsStateListener.onSportsStateEnd();
                            break;
                    }
                }
                // Only the paused and running states are logged, as the pause/resume button event.
                if (sportsState == 1 || sportsState == 2) {
                    logSportsStatePausedOrRunningEvent();
                }

                // The ack is sent for every message, after the listeners have run.
                PebbleKit.sendAckToPebble(context, transactionId);
            }
        };
        PebbleKit.registerReceivedDataHandler(context, this.sportsDataHandler);

        // One post starts the loop; the updater then reschedules itself.
        this.handler.post(updater);
    }

    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Rescheduled first, one second of uptime ahead, so the loop keeps going until
            // stopUpdatingDevice removes the callbacks.
            handler.postAtTime(this, SystemClock.uptimeMillis() + 1000L);

            // Divides by 1000 for kilometres or 1609.344 for miles; a metric distance of 5000
            // gives "5.00".
            double unitConversion = metric ? 1000. : 1609.344;

            // keys: 0 time, 1 distance, 2 pace or speed, 3 metric flag, 5 pace label flag
            PebbleDictionary data = new PebbleDictionary();
            data.addString(Constants.SPORTS_TIME_KEY, formatTime(trip.getElapsedTimeInSeconds()));
            data.addString(Constants.SPORTS_DISTANCE_KEY, String.format(Locale.ENGLISH, "%02.02f", trip.getDistance() / unitConversion));

            String paceOrSpeed;
            if (speed) {
                // Per-second speed becomes per hour: a metric average speed of 2.5 gives 2.5 /
                // 1000 * 3600 = "9.00".
                paceOrSpeed = String.format(Locale.ENGLISH, "%.2f", (trip.getAverageSpeed() / unitConversion) * 3600);
            } else {
                // Pace is scaled to one unit of distance: a metric 0.3 times 1000 is 300 seconds,
                // shown as "05:00".
                paceOrSpeed = formatTime(trip.getAveragePace() * unitConversion);
            }
            data.addString(Constants.SPORTS_DATA_KEY, paceOrSpeed);
            // Units and label are sent again on every tick along with the values.
            data.addUint8(Constants.SPORTS_UNITS_KEY, (byte) (metric ? Constants.SPORTS_UNITS_METRIC : Constants.SPORTS_UNITS_IMPERIAL));
            data.addUint8(Constants.SPORTS_LABEL_KEY, (byte) (speed ? Constants.SPORTS_DATA_SPEED : Constants.SPORTS_DATA_PACE));
            PebbleKit.sendDataToPebble(context, Constants.SPORTS_UUID, data);
        }
    };

    public void stopCalleVel() {
        PebbleKit.closeAppOnPebble(this.context, Constants.SPORTS_UUID);
        HashMap<String, String> unstructured = new HashMap<>();
        unstructured.put("GA_VALUE", "Successfully");
        logEvent("Complete Activity",  unstructured);
    }

    public void stopUpdatingDevice() {
        // Both null checks let this run before startUpdatingDevice, or a second time, without
        // error.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.updater);
        }

        if (this.sportsDataHandler != null) {
            this.context.unregisterReceiver(this.sportsDataHandler);

            // Nulling the field makes a repeat call skip unregisterReceiver, which throws for a
            // receiver that is not registered.
            this.sportsDataHandler = null;
        }
    }

    public void unregisterSportsStateListener(SportsStateListener sportsStateListener) {
        this.sportsStateListenerList.remove(sportsStateListener);
    }

    /**
     * Receives the watch's sports state, dispatched by the receiver in startUpdatingDevice: 0
     * init, 1 paused, 2 running, 3 end.
     */
    public interface SportsStateListener {
        void onSportsStateInit();
        void onSportsStateRunning();
        void onSportsStatePaused();
        void onSportsStateEnd();
    }

}
