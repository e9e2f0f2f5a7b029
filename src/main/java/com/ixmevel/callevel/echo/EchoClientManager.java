package com.ixmevel.callevel.echo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.samsung.NavigationEvent;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.wearables.RKWearableInterface;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.ralrevio.common.display.DisplayButtonPosition;
import com.ralrevio.common.display.DisplayConfiguration;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.ConfirmConnection;
import com.ralrevio.connector.capabilities.Rflkt;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket;
import com.ralrevio.connector.util.threading.Poller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

/**
 * The EchoClientManager provides a singleton instance wrapper for the
 * WahooConnectionServiceConnection service connection.<br>
 */
public class EchoClientManager implements WahooConnectionService.Listener, RKWearableInterface, Rflkt.Listener
{
    /**
     * Singleton instance
     */
    private static EchoClientManager instance = null;

    /**
     * Polls once per second until the connection to the rflkt is confirmed and
     * its display configuration is loaded.
     */
    private final Poller mPoller = new Poller(1000)
    {
        /**
         * Confirm the connection and load the rflkt config file if it differs.
         */
        @Override
        protected void onPoll()
        {
            // Runs once a second on the poller. sensor must already have been stored by
            // onSensorConnectionStateChanged with CONNECTED.
            ConfirmConnection confirmConnection = (ConfirmConnection) sensor.getCurrentCapability(Capability.CapabilityType.ConfirmConnection);
            rflkt = (Rflkt) sensor.getCurrentCapability(Capability.CapabilityType.Rflkt);
            // The config is parsed from the raw resource on every tick, not only once.
            DisplayConfiguration displayConfiguration = DisplayConfiguration.fromRawResource(context.getResources(), R.raw.rflkt_config);

            // If a capability or the config is missing, this tick does nothing and the next tick
            // tries again.
            if (confirmConnection != null && rflkt != null && displayConfiguration != null)
            {
                ConfirmConnection.State confirmationState = confirmConnection.getState();
                if (confirmationState == ConfirmConnection.State.READY)
                {
                    // This only sends the request. A later tick sees the resulting ACCEPTED or
                    // REJECTED state.
                    confirmConnection.requestConfirmation(ConfirmConnection.Role.MASTER, Build.MODEL, UUID.randomUUID(), "CalleVel");
                }
                else if (confirmationState == ConfirmConnection.State.REJECTED)
                {
                    // After a rejection the poll count stays above zero, so setup() will not
                    // restart polling until resetPollCount runs in teardown() or on a
                    // non-CONNECTED state.
                    disconnectSensor(sensor.getConnectionParams());
                    stop();
                }
                else if (confirmationState == ConfirmConnection.State.ACCEPTED && !rflkt.isLoading())
                {
                    HashMap<String, String> localyticsAttributes = new HashMap<String, String>();

                    localyticsAttributes.put("Device Name", sensor.getDeviceName());

                    LocalyticsClient.getInstance(context).tagEvent("RFLKT Device Setup", localyticsAttributes);

                    // The listener must be registered before loadConfig, or the onLoadComplete
                    // that ends polling is never delivered to this object.
                    rflkt.addListener(EchoClientManager.this);
                    rflkt.sendSetSleepOnDisconnect(true);
                    rflkt.sendSetDate(Calendar.getInstance());

                    // If the device already holds the same config, the upload is skipped and
                    // loading is completed directly.
                    if(displayConfiguration.equals(rflkt.getDisplayConfiguration())) {
                        EchoClientManager.this.onLoadComplete();
                    }

                    else {
                        rflkt.loadConfig(displayConfiguration);
                    }
                }
            }
        }
    };

    /**
     * Backlight functionality
     */
    private Handler mBackLightHander;
    private Runnable mBackLightRunnable = new Runnable () {
        @Override
        public void run() {
            // teardown() sets rflkt to null, so a turn-off that is already queued can run after
            // the display is gone.
            if (rflkt != null) { rflkt.sendSetBacklightPercent(0); }
        }
    };

    /**
     * Application {@link Context}
     */
    private Context context;

    /**
     * Preference values used for the display.
     */
    private ActivityType activityType;
    private boolean isMetric;
    private boolean showSpeed;

    /**
     * The singleton WahooConnectorServiceConnection, used to manage Wahoo
     * Connector.
     */
    private WahooConnectionServiceConnection mWahooConnectorServiceConnection;

    /**
     * List of listeners to pass through the central bus.
     */
    private ArrayList<EchoClientManagerListener> remoteListeners;

    /**
     * A private reference to the rflkt object. (Display)
     */
    private Rflkt rflkt;

    /**
     * A private reference to the sensor object.
     */
    private SensorConnection sensor;

    /**
     * Trip Availability
     */
    private boolean isTripStarted = false;
    /**
     * isTripStarted lasts from the first start until summary or discard. isTripActive flips on
     * pause and resume. The button handler reads both to choose start, pause or resume.
     */
    private boolean isTripActive = false;

    /**
     * Get a central reference to the instance of EchoClientManager In
     * order to minimize communication overhead with Wahoo Connector, there
     * should only be a single instance of EchoClientManager connected to Wahoo
     * Connector (per application).
     *
     * @return EchoClientManager instance.
     */
    public static EchoClientManager getInstance()
    {
        if (instance == null) {
            instance = new EchoClientManager();
        }
        return instance;
    }

    /**
     * Add a new listener to pass data back to the main application.
     */
    public void addListener(EchoClientManagerListener listener)
    {
        // This is an ArrayList, so adding the same listener twice delivers every event to it
        // twice. remove drops one entry per call.
        this.remoteListeners.add(listener);
    }

    /**
     * Remove a listener from the main application.
     */
    public void removeListener(EchoClientManagerListener listener) { this.remoteListeners.remove(listener); }

    /**
     * Constructor is private. Use getInstance() method to get the
     * EchoClientManager instance.
     */
    private EchoClientManager()
    {
        remoteListeners = new ArrayList<EchoClientManagerListener>();
    }

    /**
     * Initialize EchoClientManager. This method should be called as early as
     * possible by an activity. The clean-up method is teardown().
     *
     * @param activity activity that will use Wahoo Connector.
     */
    public void connect(Context activity)
    {
        /**
         * Keep the context
         */
        context = activity;

        /**
         * Set up backlight
         */
        mBackLightHander = new Handler(activity.getMainLooper());

        /**
         * Get our specific preferences
         */
        activityType = ActivityType.activityTypeFromName(RKPreferenceManager.getInstance(activity).getActivityType());
        // This is a snapshot of the preferences. sendSettings re-reads them.
        isMetric = RKPreferenceManager.getInstance(activity).getMetricUnits();
        showSpeed = RKPreferenceManager.getInstance(activity).getShowSpeed();

        /**
         * Initialize the Wahoo Connector singleton that will maintain our wahoo
         * connection.
         */
        mWahooConnectorServiceConnection = new WahooConnectionServiceConnection(activity,
                mWahooConnectorServiceConnectionListener);

    }

    public Collection<ConnectionParams> getDiscoveredConnectionParams()
    {
        // Before connect() has run, these helpers return empty collections, null or false instead
        // of throwing.
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.getDiscoveredConnectionParams() : new ArrayList<ConnectionParams>();
    }

    public SensorConnection getSensorConnection(ConnectionParams connectionParams)
    {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.getSensorConnection(connectionParams) : null;
    }

    public Collection<SensorConnection> getSensorConnections()
    {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.getSensorConnections() : new ArrayList<SensorConnection>();
    }

    public SensorConnection connectSensor(ConnectionParams connectionParams)
    {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.connectSensor(connectionParams) : null;
    }

    public void disconnectSensor(ConnectionParams connectionParams)
    {
        if (mWahooConnectorServiceConnection != null)
            mWahooConnectorServiceConnection.disconnectSensor(connectionParams);
    }

    public boolean enableDiscovery(boolean enableDiscovery)
    {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.enableDiscovery(enableDiscovery) : false;
    }

    public boolean isDiscovering()
    {
        return mWahooConnectorServiceConnection != null ? mWahooConnectorServiceConnection.isDiscovering() : false;
    }

    /**
     * WahooConnectorServiceConnectionCallbacks handles service connection
     * events.
     */
    private final WahooConnectionServiceConnection.Listener mWahooConnectorServiceConnectionListener = new WahooConnectionServiceConnection.Listener()
    {
        @Override
        public void onWahooConnectorServiceConnected(WahooConnectionService mWahooConnectionService)
        {
            mWahooConnectionService.addListener(EchoClientManager.this);

            for (EchoClientManagerListener listener : remoteListeners)
            {
                listener.onWahooConnectorServiceConnected(mWahooConnectionService);
            }
        }

        @Override
        public void onWahooConnectorServiceDisconnected()
        {
            // Unregisters from the service that the connection holds, mirroring the addListener in
            // onWahooConnectorServiceConnected.
            mWahooConnectorServiceConnection.getHardwareConnectorService().removeListener(EchoClientManager.this);

            for (EchoClientManagerListener listener : remoteListeners)
            {
                listener.onWahooConnectorServiceDisconnected();
            }
        }
    };

    /**
     * Global setup; starts the poller that checks the rflkt connection (echo)
     * and sets it up, unless it is already polling or has polled before.
     */
    @Override
    public void setup()
    {
        // Polling starts only once per cycle. A count above zero means an earlier run, and
        // resetPollCount (in teardown or on a lost connection) re-arms this.
        if (!mPoller.isPolling() && mPoller.getPollCount() <= 0)
        {
            mPoller.start(true);
        }

    }

    /**
     * Global Teardown; prepares echo for closure, and unselects services, etc.
     * <br>
     * Everything here is safe called (and CAN be called multiple times without
     * repercussion.
     */
    public void teardown()
    {
        // Display cleanup is gated on rflkt and ends by clearing it, and the unbind clears the
        // connection, so repeated calls do nothing. sensor must be set whenever rflkt is.
        if(rflkt!=null)
        {
            /**
             * Remove any pending backlight runnables
             */
            mBackLightHander.removeCallbacks(mBackLightRunnable);
            isTripActive = false;

            /**
             * Turn off the backlight and stop listening
             */
            rflkt.sendSetBacklightPercent(0);
            rflkt.removeListener(this);

            /**
             * Remove devices
             */
            this.disconnectSensor(sensor.getConnectionParams());

            /**
             * Reset Poll Count
             */
            mPoller.resetPollCount();
            // Clearing this last is what turns later teardown, update and backlight calls into
            // no-ops.
            rflkt = null;
        }

        if (this.mWahooConnectorServiceConnection != null)
        {
            this.mWahooConnectorServiceConnection.unbind();
            this.mWahooConnectorServiceConnection = null;
        }
    }

    /*
     * Trip Functionality
     */
    @Override
    public void sendTripStart(Trip currentTrip)
    {
        // The start sound and backlight play only on the first start of a trip. Later calls just
        // mark the trip active.
        if(!isTripStarted)
        {
            handleBacklight("wahooStartWorkoutSound");
            isTripStarted = true;
        }

        isTripActive=true;
    }

    @Override
    public void sendTripPause() {
        handleBacklight("wahooPauseWorkoutSound");
        isTripActive=false;
    }

    @Override
    public void sendTripResume() {
        handleBacklight("wahooResumeWorkoutSound");
        isTripActive=true;
    }

    @Override
    public void sendTripStop() {
        // Stop reuses the pause sound. The end sound plays in summary and discard.
        handleBacklight("wahooPauseWorkoutSound");
        isTripActive=false;
    }

    @Override
    public void sendTripUpdate(final ActiveTrip activeTrip) {
        // Updates are skipped while the poller runs, meaning until the display config has finished
        // loading.
        if(rflkt != null && !mPoller.isPolling())
        {
            rflkt.beginUpdates();
            // These keys must match element names in rflkt_config, or the values will not appear.
            rflkt.setValue("DURATION_GROUP.DURATION", RKDisplayUtils.formatElapsedTime((int) activeTrip.getElapsedTimeInSeconds(), false));
            rflkt.setValue("DISTANCE_GROUP.DISTANCE", RKDisplayUtils.formatDistance(context, activeTrip.getDistance(), false));
            rflkt.setValue("PACE_GROUP.PACE", getAverageText(activeTrip));
            rflkt.endUpdates();
        }

    }

    @Override
    public void sendTripSummary(ActiveTrip tripData) {
        // The end sound must be sent before teardown(), because teardown() sets rflkt to null.
        if (rflkt != null) { rflkt.sendPlaySound("wahooEndWorkoutSound"); }

        isTripStarted = false;
        teardown();
    }

    @Override
    public void sendTripDiscard(){
        if (rflkt != null) { rflkt.sendPlaySound("wahooEndWorkoutSound"); }

        isTripStarted = false;
        teardown();
    }

    @Override
    public void sendSettings()
    {
        /**
         * Load from memory our important variables
         */
        activityType = ActivityType.activityTypeFromName(RKPreferenceManager.getInstance(context).getActivityType());
        isMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        showSpeed = RKPreferenceManager.getInstance(context).getShowSpeed();

        if(rflkt != null && !mPoller.isPolling())
        {
            /**
             * Load speed / pace string
             */
            String speedPaceString;
            String speedPaceUnit;
            // Speed is shown when the user prefers it or the activity type does. getAverageText
            // uses the same rule, so labels and values stay consistent.
            if(showSpeed || activityType.getDisplaySpeed())
            {
                speedPaceString = context.getString(R.string.echo_speed_string);
                speedPaceUnit = isMetric ? context.getString(R.string.echo_speed_string_unit_kph) : context.getString(R.string.echo_speed_string_unit_mph);
            }
            else
            {
                speedPaceString = context.getString(R.string.echo_pace_string);
                speedPaceUnit = isMetric ? context.getString(R.string.echo_speed_string_unit_min_km) : context.getString(R.string.echo_speed_string_unit_min_mi);
            }

            /**
             * Load distance string
             */
            String distanceString = isMetric ? context.getString(R.string.echo_distance_string_unit_km) : context.getString(R.string.echo_distance_string_unit_mi);

            /**
             * Add information to sensor
             */
            rflkt.beginUpdates();
            rflkt.setValue("DISTANCE_GROUP.DISTANCE_LABEL", context.getString(R.string.trip_title));
            rflkt.setValue("DISTANCE_GROUP.DISTANCE_METRIC_LABEL", distanceString);
            rflkt.setValue("PACE_GROUP.PACE_LABEL", speedPaceString);
            rflkt.setValue("PACE_GROUP.PACE_METRIC_LABEL", speedPaceUnit);
            rflkt.setValue("DURATION_GROUP.DURATION_LABEL", context.getString(R.string.activityactive_timer_text));
            rflkt.endUpdates();
        }
    }

    /**
     * Rflkt Listener Callback functionality
     */
    @Override
    public void onAutoPageScrollRecieved() {

    }

    @Override
    public void onBacklightPercentReceived(int i) {

    }

    @Override
    public void onButtonStateChanged(DisplayButtonPosition displayButtonPosition, boolean b) {

    }

    @Override
    public void onButtonPressed(DisplayButtonPosition displayButtonPosition, Rflkt.ButtonPressType buttonPressType) {

        // Trigger Echo paused or started Events
        if(!mPoller.isPolling() && displayButtonPosition == DisplayButtonPosition.SOUTH_WEST) // South West should be left.
        {
            if(!isTripStarted)
            {
                // We don't have a trip started, we need to begin it.
                RKWearableManager.getInstance(context).onNavigationEvent(NavigationEvent.START_TRIP, "ECHO");
            }
            else {
                // We have a started trip, we just need to pause or resume it.
                if(isTripActive)
                {
                    RKWearableManager.getInstance(context).onNavigationEvent(NavigationEvent.PAUSE_TRIP, "ECHO");
                }
                else {
                    RKWearableManager.getInstance(context).onNavigationEvent(NavigationEvent.RESUME_TRIP, "ECHO");
                }
            }
        }

    }

    @Override
    public void onColorInvertedReceived(boolean b) {

    }

    @Override
    public void onConfigVersionsReceived(int[] ints) {

    }

    @Override
    public void onDateReceived(Calendar calendar) {

    }

    @Override
    public void onDisplayOptionsReceived(DCPR_DateDisplayOptionsPacket.DisplayDateFormat displayDateFormat, DCPR_DateDisplayOptionsPacket.DisplayTimeFormat displayTimeFormat, DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek displayDayOfWeek, DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle displayWatchFaceStyle) {

    }

    @Override
    public void onLoadComplete() {
        // Stop the poller first, because sendSettings skips the display while isPolling() is true.
        mPoller.stop();
        sendSettings();
    }

    @Override
    public void onLoadFailed(Rflkt.LoadConfigResult loadConfigResult) {

    }

    @Override
    public void onLoadProgressChanged(int i) {

    }

    @Override
    public void onPageIndexReceived(int i) {

    }

    @Override
    public void onSleepOnDisconnectReceived(boolean b) {

    }

    /*
     *
     * Helpers
     */
    public String getAverageText(ActiveTrip mTrip)
    {
        /**
         * Meters per kilometer or per mile
         */
        double overMileConversion = isMetric ? 1000.0d : 1609.344d;

        /**
         * Calculate pace per unit and speed in units per hour
         */
        double pace = overMileConversion * mTrip.getAveragePace();
        // Worked numbers, metric case: an average speed of 2.5 gives 2.5 / 1000 * 3600 = 9.00 per
        // hour. An average pace of 0.3 gives 0.3 * 1000 = 300 per unit.
        double speed = (mTrip.getAverageSpeed() / overMileConversion) * 3600.0d;

        /**
         * Return the proper values
         */
        if(showSpeed || activityType.getDisplaySpeed())
        {
            // String.format uses the default locale, so the decimal separator can be a comma, e.g.
            // "9,00".
            return String.format("%.2f", speed);
        }
        else
        {
            return RKDisplayUtils.formatElapsedTimeInMinutes(pace);
        }
    }


    // Echo Client Listeners to help us pass data to the remote listeners
    @Override
    public void onDeviceDiscovered(ConnectionParams connectionParams)
    {
        for (EchoClientManagerListener listener : remoteListeners)
        {
            listener.onDeviceDiscovered(connectionParams);
        }
    }

    @Override
    public void onDiscoveredDeviceLost(ConnectionParams connectionParams)
    {
        for (EchoClientManagerListener listener : remoteListeners)
        {
            listener.onDiscoveredDeviceLost(connectionParams);
        }
    }

    @Override
    public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams)
    {
        for (EchoClientManagerListener listener : remoteListeners)
        {
            listener.onDiscoveredDeviceRssiChanged(connectionParams);
        }
    }

    @Override
    public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType)
    {
        for (EchoClientManagerListener listener : remoteListeners)
        {
            listener.onNewCapabilityDetected(sensorConnection, capabilityType);
        }
    }

    @Override
    public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState)
    {
        /**
         * Keep a reference to our current sensor.
         */
        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED)
        {
            // On CONNECTED the sensor is stored for the poller. Any other state re-arms polling
            // and removes the device from the wearable manager, but keeps the old sensor
            // reference.
            sensor = sensorConnection;
        }
        else
        {
            mPoller.resetPollCount();
            RKWearableManager.getInstance(context).removeConnectedDevice(this);
        }

        for (EchoClientManagerListener listener : remoteListeners)
        {
            listener.onSensorConnectionStateChanged(sensorConnection, sensorConnectionState);
        }
    }

    @Override
    public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersion, String recommendedVersion)
    {
        for (EchoClientManagerListener listener : remoteListeners)
        {
            listener.onFirmwareUpdateRequired(sensorConnection, currentVersion, recommendedVersion);
        }
    }

    /**
     * Each call cancels the pending turn-off, sets the backlight to 100% and schedules a turn-off
     * 5 s after the latest call. The handler is used even when rflkt is null, so connect() must
     * have run first.
     */
    private void handleBacklight(String sound)
    {
        // Remove any pending runnables
        mBackLightHander.removeCallbacks(mBackLightRunnable);

        if(rflkt != null)
        {
            if(!(sound == null || sound.isEmpty())) {
                rflkt.sendPlaySound(sound);
            }

            rflkt.sendSetBacklightPercent(100);
        }

        // Schedule the turn off
        mBackLightHander.postDelayed(mBackLightRunnable, 5000);
    }

}
