/*
 * Runs the on-wrist trip screen: a one-row, three-column pager of stats, pause and stop fragments,
 * a Wearable API client that connects in onStart, and broadcast receivers registered while
 * resumed. Once the client connects, the launch intent is read: a voice-action status or a
 * tracking extra starts or stops a trip, and then the intent's action, type and command extras are
 * cleared so a later connect finds nothing to repeat. Trip data reaches currentTripUpdate from
 * saved state, the launch intent or tripUpdate broadcasts, and fragments read it through
 * getCurrentTripData. When not tethered, a service connection passes the bound tracking service to
 * the action fragments. Because isUsingAmbientFunctionality returns false, dimming is timed: a
 * handler lowers brightness 8 seconds after resume or the last touch, and a touch restores it.
 */
package com.ixmevel.callevel.pro.trip;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.AmbientChangeListener;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.intent.RKWearIntentFilter;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.notifs.NotificationUtils;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.CalleVelTrackingService;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.services.WearHostManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Hosts a 1×3 pager of trip screens. In tethered mode the connected host does the tracking;
 * otherwise a local CalleVelTrackingService does, bound while the activity is resumed.
 */
public class TripActivity extends WearableActivity implements
        BaseTripFragment.TripFragmentListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Delay in milliseconds from resume or the last touch until ScreenDimRunnable lowers
     * brightness and switches the fragments to their ambient look.
     */
    private static final int SCREEN_DIM_DELAY = 8000; // 8 seconds

    /**
     * Key for currentTripUpdate in the saved-instance bundle; it shares its string with
     * EXTRA_TRIP_UPDATE but is only used with the Bundle.
     */
    private static final String TRIP_UPDATE_BUNDLE_KEY = "tripUpdate";
    public static final String EXTRA_TRIP_UPDATE = "tripUpdate";
    public static final String EXTRA_IS_TETHERED = "isTethered";
    public static final String EXTRA_BACKGROUND_ID = "backgroundId";

    private GridViewPager viewPager;
    private TripGridPagerAdapter pagerAdapter;
    private TripActionFragment pauseFragment;
    private TripActionFragment stopFragment;
    private TripStatsFragment statsFragment;

    private GoogleApiClient googleApiClient;
    private Trip currentTripUpdate; // will be null until intent received or bundle savedState restored
    /**
     * Set only by the service connection while bound in untethered mode; stays null when tethered
     * and returns to null when the service disconnects.
     */
    private CalleVelTrackingService calleVelTrackingService;
    /**
     * Non-null only when not tethered, and its presence alone decides whether onResume binds and
     * onPause unbinds.
     */
    private ServiceConnection calleVelTrackingServiceConn;
    private boolean isTethered;
    /**
     * True once a trip is started or an update arrives, false after activityStopped; onStop posts
     * the start notification only while it is true.
     */
    private boolean shouldShowStartNotif;
    /**
     * Records whether the ambient look is applied, so entering and exiting each run their work
     * once per transition.
     */
    private boolean isInAmbientMode;

    /**
     * Created only by handleAlwaysOnScreenSetting on the timed-dimming path; every use is guarded
     * by the same check.
     */
    private Handler screenDimHandler;
    private TripActivity.ScreenDimRunnable screenDimRunnable = new ScreenDimRunnable();

    // *********** TripFragmentListener methods ************

    /**
     * Call this method whenever the TripActivity has received an indication that the
     * trip has been stopped, e.g. a tracking-stopped broadcast or a completed voice action.
     */
    @Override
    public void activityStopped() {
        // Cleared before finish so that the onStop which follows does not repost the notification
        // canceled on the next line.
        shouldShowStartNotif = false;
        NotificationManagerCompat.from(this).cancel(NotificationId.START_TRIP.getValue());
        // In tethered mode nothing is stopped locally; only the untethered service is shut down
        // here.
        if (TrackingStateManager.getInstance().isUntethered()) {
            CalleVelTrackingService.stopTrackingService(this);
        }
        // Turns off the temporary activity type that a voice start enables in handleTripCommand.
        RKPreferenceManager.getInstance(TripActivity.this).setUseTempActivityType(false);
        finish();
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override
    public Trip getCurrentTripData() {
        return currentTripUpdate;
    }

    /**
     * Registered only between onResume and onPause, so a stop broadcast sent while the activity is
     * paused does not reach it.
     */
    private BroadcastReceiver stopTrackingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activityStopped();
        }
    };

    private BroadcastReceiver tripUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the cached trip outright; it becomes null if the broadcast carries no such
            // extra.
            currentTripUpdate = intent.getParcelableExtra(EXTRA_TRIP_UPDATE);
            // An incoming update means a trip is running, so leaving the screen will post the
            // start notification.
            shouldShowStartNotif = true;
        }
    };


    /**
     * Creates an Intent to use when starting {@code TripActivity}.
     * Invoke {@code Context.startActivity} on the returned intent
     *
     * @param context           Activity {@code Context}
     * @param isTethered        whether tracking is done by the connected host
     * @return intent           Properly filled intent to use when launching {@code TripActivity}
     */
    public static Intent newIntent(Context context, boolean isTethered) {

        // This action string is the one logAppStartEvent maps to the "Start App" source.
        Intent intent = new Intent(context, TripActivity.class);
        intent.putExtra(EXTRA_IS_TETHERED, isTethered);
        intent.setAction("callevel.wear.intent.action.main");
        // NEW_TASK with CLEAR_TASK replaces any existing task, so a fresh instance runs onCreate
        // and reads these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    /**
     * Creates an Intent to use when starting {@code TripActivity} with a request to start tracking.
     * Invoke {@code Context.startActivity} on the returned intent
     *
     * @param context           Activity {@code Context}
     * @param isTethered        whether tracking is done by the connected host
     * @return intent           Properly filled intent to use when launching {@code TripActivity}
     */
    public static Intent newStartTripIntent(Context context, boolean isTethered) {

        Intent intent = newIntent(context,isTethered);
        // handleTripCommand looks for this key and value after the API client connects and starts
        // a trip with no activity type.
        intent.putExtra("callevel.wear.intent.extra.key.tracking","callevel.wear.intent.extra.startTracking");

        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by fetchInitialTripUpdate on recreation; the value may be null.
        outState.putParcelable(TRIP_UPDATE_BUNDLE_KEY, currentTripUpdate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to tethered when the extra is absent, as with a voice-action launch that does
        // not come through newIntent.
        isTethered = getIntent().getBooleanExtra(EXTRA_IS_TETHERED, true);
        // Must run before onResume, which binds only when this call created a connection.
        bindTrackingServiceIfNecessary();
        setContentView(R.layout.activity_tracking);

        pagerAdapter = new TripGridPagerAdapter();
        viewPager = (GridViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Must precede onResume and dispatchTouchEvent, which use the handler this creates.
        handleAlwaysOnScreenSetting();
        buildGoogleApiClient();
        // Saved state takes priority over the intent, so recreation keeps the last received
        // update.
        fetchInitialTripUpdate(savedInstanceState);
        setBackground();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Completion calls onConnected, which logs and handles the launch command; because onStop
        // disconnects, this happens on every start.
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes any low brightness that ScreenDimRunnable set before the activity was paused.
        setScreenBrightnessHigh();
        if (!isUsingAmbientFunctionality()) {
            // Starts the 8000 ms countdown, so with no touch the screen dims 8 seconds after
            // resuming.
            screenDimHandler.postDelayed(screenDimRunnable, SCREEN_DIM_DELAY);
        }
        // register to receive tracking-stopped and trip update broadcasts.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(stopTrackingBroadcastReceiver,
                new RKWearIntentFilter("callevel.wear.intent.action.trackingStopped"));
        lbm.registerReceiver(tripUpdateBroadcastReceiver,
                new RKWearIntentFilter("callevel.wear.intent.action.tripUpdate"));
        if (calleVelTrackingServiceConn != null) {
            // While bound, onServiceConnected hands the service to the pause fragment; onPause
            // undoes this binding.
            bindService(new Intent(this, CalleVelTrackingService.class), calleVelTrackingServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isUsingAmbientFunctionality()) {
            // Cancels a pending dim so it cannot fire while the activity is not in the foreground.
            screenDimHandler.removeCallbacks(screenDimRunnable);
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(stopTrackingBroadcastReceiver);
        lbm.unregisterReceiver(tripUpdateBroadcastReceiver);
        if (calleVelTrackingServiceConn != null) {
            unbindService(calleVelTrackingServiceConn);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts the start notification with the latest trip data whenever a trip is known to be
        // running as the screen is left.
        if (shouldShowStartNotif) {
            NotificationUtils.createStartNotif(TripActivity.this, currentTripUpdate, isTethered);
        }
        // Pairs with connect in onStart; the next start connects again and repeats onConnected.
        googleApiClient.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger down counts, so a swipe restarts the countdown once rather than on
        // every move.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!isUsingAmbientFunctionality()) {
                // Restores brightness and the normal look, then restarts the countdown; a touch at
                // 5 s pushes dimming to 13 s.
                setScreenBrightnessHigh();
                if (isInAmbientMode) {
                    handleExitAmbientMode();
                }
                screenDimHandler.removeCallbacks(screenDimRunnable);
                screenDimHandler.postDelayed(screenDimRunnable, SCREEN_DIM_DELAY);
            } else if (isInAmbientMode) {
                handleExitAmbientMode();
            }
        }

        // The event still reaches the pager, so the same tap that wakes the screen also acts on
        // it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Node lookup starts before the logging and trip commands below, which send to the host
        // through the same manager.
        WearHostManager.getInstance().findConnectedNodes(googleApiClient);
        logAppStartEvent();
        handleTripCommand();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Skips the work if timed dimming has already applied the ambient look.
        if (!isInAmbientMode) {
            handleEnterAmbientMode();
        }
    }

    /**
     * Tethered mode leaves the connection null, so no binding ever happens.
     */
    private void bindTrackingServiceIfNecessary() {
        if (!isTethered) {
            calleVelTrackingServiceConn = new ServiceConnection() {

                @Override
                public void onServiceConnected(final ComponentName name, final IBinder service) {
                    // The cast assumes the binder comes from CalleVelTrackingService in this
                    // process.
                    final CalleVelTrackingService.RkTrackingServiceBinder binder = (CalleVelTrackingService.RkTrackingServiceBinder) service;
                    calleVelTrackingService = binder.getService();

                    // Only the pause fragment is updated here; the stop fragment gets the service
                    // when getFragment returns it, and a pause fragment not yet created gets it
                    // the same way.
                    if (pauseFragment != null) {
                        pauseFragment.setCalleVelTrackingService(calleVelTrackingService);
                    }
                }

                @Override
                public void onServiceDisconnected(final ComponentName name) {
                    calleVelTrackingService = null;

                    if (pauseFragment != null) {
                        pauseFragment.setCalleVelTrackingService(null);
                    }
                }
            };
        }
    }

    private void handleEnterAmbientMode() {
        isInAmbientMode = true;
        // Entry switches to black at once, without animation.
        viewPager.setBackgroundResource(R.color.black);
        pagerAdapter.notifyAmbientChanged(true);
    }

    private void handleExitAmbientMode() {
        isInAmbientMode = false;
        // Animates from black to blue_primary; the next line sets the end color at once, and
        // animator updates then override it until the animation ends on the same color.
        animateViewPagerBackgroundChange(getResources().getColor(R.color.black), getResources().getColor(R.color.blue_primary));
        viewPager.setBackgroundResource(R.color.blue_primary);
        pagerAdapter.notifyAmbientChanged(false);
    }

    private void animateViewPagerBackgroundChange(Integer colorFrom, Integer colorTo) {
        // ArgbEvaluator blends each channel separately; plain integer interpolation of the packed
        // colors would pass through unrelated hues.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                viewPager.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    private void handleAlwaysOnScreenSetting() {
        if (!isUsingAmbientFunctionality()) {
            // The screen is kept on because dimming is done by lowering window brightness rather
            // than by letting the system sleep the display.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            screenDimHandler = new Handler();
        }
    }

    /**
     * Switch between the two ambient behaviors: system ambient mode or timed screen dimming.
     */
    private boolean isUsingAmbientFunctionality () {
        // The constant false selects timed dimming: the handler is created, the screen is kept on,
        // and touches restart the countdown.
        return false;
    }

    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();
    }

    private void fetchInitialTripUpdate(Bundle savedInstanceState) {
        //this method will be called in onCreate() before the ui is drawn to the screen.
        //if the activity is beginning with a new intent then the trip data model bundled in the intent is used.
        //if the activity is being recreated the last trip model will be pulled from the bundle.
        if (savedInstanceState != null) {
            currentTripUpdate = savedInstanceState.getParcelable(TRIP_UPDATE_BUNDLE_KEY);
        } else {
            currentTripUpdate = getIntent().getParcelableExtra(EXTRA_TRIP_UPDATE);
        }
    }

    private void setBackground() {
        viewPager.setBackgroundResource(R.color.blue_primary);
    }

    private void logAppStartEvent() {
        // Kept when the action matches none of the three known actions.
        String source = "Unknown";
        String action = getIntent().getAction();
        if ("callevel.wear.intent.action.startNotifOpen".equals(action)) {
            source = "Trip Started Notif";
        } else if ("vnd.google.fitness.TRACK".equals(action)) {
            source = "GVoice Start Trip";
            CoreLogEvent logEvent = new CoreLogEvent("Wear Start Trip");
            logEvent.addAttribute("Source", source);
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
        } else if ("callevel.wear.intent.action.main".equals(action)) {
            source = "Start App";
        }
        // Logged on every connect; after clearIntent empties the action, later connects report
        // "Unknown".
        CoreLogEvent logEvent = new CoreLogEvent("Wear Open CalleVel");
        logEvent.addAttribute("Source", source);
        WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
    }

    private void handleTripCommand() {
        final Intent intent = getIntent();
        // Voice-action status extra; when it is present it takes priority over the tracking extra
        // checked last.
        final String googleActionStatus = intent.getStringExtra("actionStatus");
        final String rkStartTracking = intent.getStringExtra("callevel.wear.intent.extra.key.tracking");

        if ("ActiveActionStatus".equals(googleActionStatus)) {

            // Stays null for any type other than running or biking, with "Workout" logged as the
            // action.
            ActivityType activityType = null;
            String action = "Workout";
            if ("vnd.google.fitness.activity/running".equals(intent.getType())) {
                activityType = ActivityType.RUN;
                action = "Run";
            } else if ("vnd.google.fitness.activity/biking".equals(intent.getType())) {
                activityType = ActivityType.BIKE;
                action = "Bike";
            }

            startTrip(intent, activityType);
            RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(TripActivity.this);
            // Stores the voice-chosen type, which may be null, as temporary and enables it;
            // activityStopped disables it.
            preferenceManager.setTemporaryActivityType(activityType);
            preferenceManager.setUseTempActivityType(true);

            CoreLogEvent logEvent = new CoreLogEvent("Wear GVoice Start Trip");
            logEvent.addAttribute("Action", action);
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
        } else if ("CompletedActionStatus".equals(googleActionStatus)) {
            // Tells the host to stop, then activityStopped stops a local service if untethered and
            // finishes the activity.
            WearHostManager.getInstance().sendTripStop(googleApiClient);
            CoreLogEvent logEvent = new CoreLogEvent("Wear Stop");
            logEvent.addAttribute("Source", "GVoice");
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
            activityStopped();
        } else if ("callevel.wear.intent.extra.startTracking".equals(rkStartTracking)) {
            startTrip(intent, null);
            CoreLogEvent logEvent = new CoreLogEvent("Wear Start Trip");
            logEvent.addAttribute("Source", "Wear App Start Screen");
            WearHostManager.getInstance().logEvent(googleApiClient, logEvent);
        }
        // Runs after every branch, including when none matched, so the command is not handled
        // again on a later connect.
        clearIntent();
    }

    private void startTrip(Intent intent, ActivityType activityType) {
        shouldShowStartNotif = true;
        // A fresh Trip goes into the launch intent, which is passed to the untethered service, and
        // is also sent to the host when tethered.
        Trip trip = new Trip();
        // The launch intent is changed in place; clearIntent does not remove this extra.
        intent.putExtra(EXTRA_TRIP_UPDATE, trip);

        if (isTethered) {
            WearHostManager.getInstance().sendTripStart(googleApiClient, activityType, trip);
        } else {
            CalleVelTrackingService.startTrackingService(TripActivity.this, intent);
        }
    }

    private void clearIntent() {
        Intent intent = getIntent();
        // An empty action makes later logAppStartEvent calls report "Unknown".
        intent.setAction("");
        intent.setType("");
        intent.removeExtra("actionStatus");
        intent.removeExtra("callevel.wear.intent.extra.key.tracking");
    }

    private void setScreenBrightnessLow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Zero is the lowest brightness override in the 0 to 1 range the window accepts.
        layoutParams.screenBrightness = 0;
        window.setAttributes(layoutParams);
    }

    private void setScreenBrightnessHigh() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The negative constant gives brightness control back to the system setting.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(layoutParams);
    }

    /**
     * Posted on screenDimHandler; it dims the window and then applies the ambient look to the
     * pager and every fragment.
     */
    private class ScreenDimRunnable implements Runnable {

        @Override
        public void run() {
            setScreenBrightnessLow();
            handleEnterAmbientMode();
        }
    }

    public class TripGridPagerAdapter extends FragmentGridPagerAdapter {

        private final int ROW_INT = 0;
        private final int ROW_COUNT = 1;
        private final int COLUMN_COUNT = 3;

        public TripGridPagerAdapter() {
            super(TripActivity.this.getFragmentManager());
        }

        @Override
        public int getRowCount() {
            return ROW_COUNT;
        }

        @Override
        public int getColumnCount(int rowNum) {
            return COLUMN_COUNT;
        }

        /**
         * The row is ignored: column 1 is pause, 2 is stop, and 0 or any other column is stats.
         * Each fragment is cached in an activity field, so repeated calls return the same
         * instance, which notifyAmbientChanged relies on.
         */
        @Override
        public Fragment getFragment(int row, int col) {

            BaseTripFragment fragmentToUse = null;
            switch(col) {
                case 1 :{

                    if (pauseFragment == null) {
                        pauseFragment = TripActionFragment.newInstance(TripActionFragment.ActionType.PAUSE);
                    }

                    // The service is null when tethered or not yet bound, and then the fragment
                    // keeps whatever it had.
                    if (calleVelTrackingService != null) {
                        pauseFragment.setCalleVelTrackingService(calleVelTrackingService);
                    }

                    fragmentToUse = pauseFragment;
                    break;
                }
                case 2 : {

                    if (stopFragment == null) {
                        stopFragment = TripActionFragment.newInstance(TripActionFragment.ActionType.STOP);
                    }

                    if (calleVelTrackingService != null) {
                        stopFragment.setCalleVelTrackingService(calleVelTrackingService);
                    }

                    fragmentToUse = stopFragment;
                    break;
                }
                default: {
                    if (statsFragment == null) {
                        statsFragment = TripStatsFragment.newInstance();
                    }

                    fragmentToUse = statsFragment;
                    break;
                }
            }

            return fragmentToUse;
        }

        public void notifyAmbientChanged(boolean isAmbient) {

            // Calls getFragment for each of the three columns, creating any fragment not made yet
            // so that it also gets the ambient state.
            for (int i = 0; i < getColumnCount(0); i++) {

                try {
                    // Each fragment type returned must implement AmbientChangeListener, or the
                    // cast fails.
                    AmbientChangeListener fragment = (AmbientChangeListener) getFragment(0, i);
                    fragment.ambientModeChanged(isAmbient);
                } catch (ClassCastException e) {
                    // The cast failure is rethrown as an unchecked exception with a message; the
                    // original exception is not attached as its cause.
                    throw new RuntimeException("TripGridPagerAdapter Fragment must implement the AmbientChangeListener interface");
                }

            }

        }
    }

}
