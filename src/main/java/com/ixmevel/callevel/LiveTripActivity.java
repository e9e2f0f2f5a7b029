/*
 * Runs the screen shown while a trip is recorded, driving the CalleVelService through its binder
 * and refreshing the display from the trip the service owns. Each resume handles the launch
 * intent's extras and may start the service, then binds to it; onServiceConnected adopts the
 * service's current trip, hooks countdown ticks and starts a one-second refresh loop that posts
 * this Runnable on updateHandler. Its own GPS listener updates the accuracy label even without the
 * service, and two broadcast receivers feed new route points to the map and split changes to the
 * splits layout. Stop opens TripCompleteActivity, whose result saves and syncs, discards or
 * resumes the trip; the camera button stores a photo with a status update.
 */
package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.audiocue.ResourceAudioCue;
import com.ixmevel.callevel.audiocue.WorkoutSummaryCue;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.CountdownTickHandler;
import com.ixmevel.callevel.services.CalleVelService;
import com.ixmevel.callevel.sync.ActivitySynchronizer;
import com.ixmevel.callevel.sync.OnPushActivityCompleteListener;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LiveTrip Activity: This activity handles live movement
 */
public class LiveTripActivity extends BaseTripActivity implements Runnable, ServiceConnection, LocationListener, CountdownTickHandler {
    private static final String TAG = "LiveTripActivity";

    /**
     * Launch intent extras read by startTrip: a trip id to reload, where -1 or absent means none,
     * a flag to begin a new recording, and the activity type name passed to the service.
     * TRAINING_SESSION_ID_INTENT_KEY is forwarded to the service only when its value is above -1.
     */
    public static final String RESUME_PAUSED_ACTIVITY_INTENT_KEY = "resumePausedActivity";
    public static final String START_ACTIVITY_INTENT_KEY = "startActivity";
    public static final String ACTIVITY_TYPE_INTENT_KEY = "activityType";
    public static final String TRAINING_SESSION_ID_INTENT_KEY = "traningSessionId";

    /**
     * Result code TripCompleteActivity can return besides RESULT_OK and RESULT_CANCELED;
     * onActivityResult answers it by deleting the trip, stopping the service and closing.
     */
    public static final int RESULT_DISCARD_TRIP = 2;

    /**
     * Request codes let onActivityResult tell the camera result from the trip-complete result; the
     * bundle keys carry the rotation flag and visible panel across recreation.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 222;
    private static final int TRIP_COMPLETE_ACTIVITY_CODE = 111;
    private static final String ROTATE_PRESSED_BUNDLE_KEY = "rotatePressedBundleKey";
    private static final String CURRENT_LAYOUT_BUNDLE_KEY = "currentLayoutBundleKey";

    private TextView gpsTextView;
    /**
     * Last accuracy bucket shown; null until the first fix, and the label is redrawn only when the
     * bucket changes.
     */
    private LocationAccuracyCategory locationAccuracyCategory;
    private Button pauseButton;
    /**
     * Main-thread handler that schedules run() for the once-per-second refresh; onPause removes
     * its pending callbacks to stop the loop.
     */
    private Handler updateHandler;

    protected MyLocationOverlay locationOverlay;

    private TextView heartRateTextView;
    private TextView heartRateZoneRangeTextView;
    private TextView heartRateZoneNameTextView;

    /**
     * Assigned only in onServiceConnected, from the binder the service returns.
     */
    private CalleVelService.CalleVelServiceBinder serviceBinder;
    /**
     * Used to start, bind and later stop the service; startActivity replaces it with an intent
     * carrying start extras, and onServiceDisconnected clears it so startTrip builds a fresh bind
     * intent.
     */
    private Intent rkServiceIntent = null;

    private CalleVelIntentFilter addPointIntentFilter;
    private BroadcastReceiver addPointBroadcastReceiver;

    private CalleVelIntentFilter splitsIntent;
    private SplitsUpdatedBroadcastReciever splitsUpdatedBroadcastReciever;

    private HeartRateZoneCalculator heartRateZoneCalculator;

    /**
     * Status update built for a camera request in progress; saved to the database on RESULT_OK and
     * then cleared.
     */
    private StatusUpdate currentStatusUpdate;

    /**
     * rotatePressed survives recreation through the saved bundle so a rotation does not show the
     * countdown again; showingTripComplete keeps repeated stop presses from opening
     * TripCompleteActivity twice.
     */
    private boolean rotatePressed = false;
    private boolean showingTripComplete = false;
    private ImageView countdownOverlay;
    private TextView countdownText;
    /**
     * Countdown length in seconds from preferences; stays 0 when the countdown is disabled or
     * skipped, and is sent to the service as countdownDelay.
     */
    private int countdownCount;

    /**
     * Static nested receiver, so it holds the splits layout but no reference to the activity; it
     * ignores the intent content and calls splitUpdated with two nulls.
     */
    private static class SplitsUpdatedBroadcastReciever extends BroadcastReceiver {
        private SplitsLayout splitsLayout;

        public SplitsUpdatedBroadcastReciever(SplitsLayout splitsLayout) {
            this.splitsLayout = splitsLayout;

        }
        @Override
        public void onReceive(Context context, Intent intent) {
            splitsLayout.splitUpdated(null, null);
        }
    }

    /**
     * Adds the TripPoint carried in the newPoint extra to the route overlay; intents without that
     * extra, or a receiver built while the overlay or map was null, change nothing.
     */
    private static class AddPointBroadcastReceiver extends BroadcastReceiver {
        private RouteOverlay routeOverlay;
        private MapView mapView;

        public AddPointBroadcastReceiver(RouteOverlay routeOverlay, MapView mapView) {
            this.routeOverlay = routeOverlay;
            this.mapView = mapView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("newPoint")) {
                if (routeOverlay != null && mapView != null) {
                    TripPoint tripPoint = (TripPoint) intent.getExtras().getParcelable("newPoint");

                    routeOverlay.addPoint(tripPoint, mapView);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.live_trip_activity_view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the rotation flag and the visible panel's value so onCreate can restore both after
        // a configuration change.
        super.onSaveInstanceState(outState);

        outState.putBoolean(ROTATE_PRESSED_BUNDLE_KEY, rotatePressed);
        outState.putInt(CURRENT_LAYOUT_BUNDLE_KEY, currentLayoutEnum.getValue());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This screen shows a trip in progress, so the splits layout is put out of historical mode
        // before any data arrives.
        splitsLayout.setHistorical(false);

        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.getSupportActionBar().hide();

        // On recreation the saved panel is restored, falling back to the chart when no value was
        // saved, and only that panel is made visible.
        if(savedInstanceState != null) {
            rotatePressed = savedInstanceState.getBoolean(ROTATE_PRESSED_BUNDLE_KEY, false);
            currentLayoutEnum = CurrentLayoutEnum.fromValue(savedInstanceState.getInt(CURRENT_LAYOUT_BUNDLE_KEY, CurrentLayoutEnum.CHART.getValue()));
            restoreCurrentLayout();
        }

        gpsTextView = (TextView)findViewById(R.id.gpsTextView);
        pauseButton = (Button)findViewById(R.id.pauseButton);
        heartRateTextView = (TextView) findViewById(R.id.heartRateTextView);
        heartRateZoneRangeTextView = (TextView) findViewById(R.id.heartRateZoneRangeTextView);
        heartRateZoneNameTextView = (TextView) findViewById(R.id.heartRateZoneNameTextView);
        countdownText = (TextView) findViewById(R.id.countdownText);

        locationOverlay = new MyLocationOverlay(this, googleMapView);
        googleMapView.getOverlays().add(locationOverlay);

        // The countdown overlay appears only for a fresh start: not after a rotation and not while
        // the service is already tracking. countdownTime is kept as a string, so "10" parses to 10
        // and is shown at once.
        if (sharedPreferences.getBoolean("countdownEnabled", false)) {
            if(!rotatePressed && CalleVelService.getStatus() != CalleVelService.Status.TRACKING) {
                countdownOverlay = (ImageView)findViewById(R.id.countdownOverlay);
                countdownCount = Integer.parseInt(sharedPreferences.getString("countdownTime", "0"));
                if (countdownOverlay != null) {
                    safeSetVisibility(countdownOverlay, View.VISIBLE);
                    safeSetVisibility(countdownText, View.VISIBLE);
                    countdownOverlay.bringToFront();

                    countdownText.bringToFront();
                    countdownText = (TextView) findViewById(R.id.countdownText);
                    countdownText.setText(Integer.toString(countdownCount));
                }
            }
        }

        // Action strings the receivers registered in onResume listen for.
        addPointIntentFilter = new CalleVelIntentFilter("callevel.intent.action.addPointToTrip");
        splitsIntent = new CalleVelIntentFilter("callevel.intent.action.splitChanged");
        updateHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Enable the GPS overlay
        locationOverlay.enableMyLocation();

        //Track the GPS, for the sake of updating the GPS-status textview, even when CalleVelService is
        //not running
        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // Minimum time and distance of 0 deliver every GPS fix to onLocationChanged; the listener
        // is removed in onPause.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

        // The notification is hidden while the screen is visible and shown again in onPause for a
        // tracking or paused trip.
        hideNotification();
        // startTrip may start the service and always ends by binding; the trip itself arrives
        // later in onServiceConnected.
        startTrip(getIntent());

        //Set up the HR Zone calculator
        long birthdate = sharedPreferences.getLong("birthday", Long.MIN_VALUE);

        // Long.MIN_VALUE marks an unset birthday; without one the calculator stays null and
        // updateUI shows the no-zone texts.
        if (birthdate > Long.MIN_VALUE) {
            heartRateZoneCalculator = new HeartRateZoneCalculator(birthdate);
        }

        //Register the add point broadcast receiver to update the route overlay
        addPointBroadcastReceiver = new AddPointBroadcastReceiver(routeOverlay, googleMapView);
        // Receivers are created fresh on each resume and unregistered in onPause, so they capture
        // the current route overlay, map view and splits layout.
        registerReceiver(addPointBroadcastReceiver, addPointIntentFilter);

        splitsUpdatedBroadcastReciever = new SplitsUpdatedBroadcastReciever(splitsLayout);
        this.registerReceiver(splitsUpdatedBroadcastReciever, splitsIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        //Disable the GPS overlay
        locationOverlay.disableMyLocation();

        LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);

        // The ongoing notification is shown only when a trip is loaded and the service is tracking
        // or paused, so leaving the screen keeps the recording visible.
        if(currentTrip != null &&
           (CalleVelService.getStatus() == CalleVelService.Status.TRACKING ||
            CalleVelService.getStatus() == CalleVelService.Status.PAUSED)) {

            showNotification();
        }

        // unbindService throws IllegalArgumentException when no binding is held; that case is only
        // logged.
        try {
            unbindService(this);
        } catch(java.lang.IllegalArgumentException e) {
            Log.w(TAG, "Tried to unbind an activity that is not bound");
        }

        //Unregister the add point broadcast receiver
        unregisterReceiver(addPointBroadcastReceiver);
        this.unregisterReceiver(splitsUpdatedBroadcastReciever);

        // Cancels the pending refresh so run() does not fire while paused; onServiceConnected
        // restarts the loop after the next bind.
        updateHandler.removeCallbacks(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult", "RequestCode:" + requestCode);
        // Result from TripCompleteActivity: cancel resumes recording, OK saves and finishes,
        // discard deletes and finishes; showingTripComplete is reset in each case so stop can
        // reopen the dialog.
        if(requestCode == TRIP_COMPLETE_ACTIVITY_CODE) {
            if(resultCode == RESULT_CANCELED) {
                Log.d("onActivityResult", "Cancel");
                serviceBinder.resumeActivity();
            } else if(resultCode == RESULT_OK) {

                // queue up triumphant goodbye audio cue
                if (serviceBinder != null) {
                    // The goodbye cue is queued on the service before the service is stopped
                    // below.
                    serviceBinder.playAudioCue(new WorkoutSummaryCue(this, currentTrip));
                }

                Intent tripIntent = new Intent();

                if(currentTrip != null) {
                    // Tags arrive as a JSON array string; missing or unparseable input leaves an
                    // empty array rather than failing the save.
                    String notes = data.getStringExtra("notes");

                    JSONArray tags = new JSONArray();
                    try
                    {
                        String serializedTagsString = data.getStringExtra("taggedFriendsIntentKey");
                        if (serializedTagsString != null)
                        {
                            tags = new JSONArray(serializedTagsString);
                        }
                    }
                    catch (JSONException e)
                    {
                        tags = new JSONArray();
                        Log.e(TAG, "Could not persist tagging information for activity", e);
                    }

                    currentTrip.setNotes(notes);
                    currentTrip.setTags(tags);

                    // Sharing choices are written into the trip's own user settings object; a JSON
                    // failure is only logged and the trip is still saved.
                    JSONObject userSettings = currentTrip.getUserSettings();
                    try {
                        userSettings.put("autoPostToFacebook", data.getIntExtra("autoPostToFacebook", 0));
                        userSettings.put("autoPostToTwitter", data.getIntExtra("autoPostToTwitter", 0));
                        userSettings.put("autoShareMap", data.getStringExtra("autoShareMap"));
                    }
                    catch(JSONException exp) {
                        Log.w(TAG, "Caught exception setting FB/Twitter settings", exp);
                    }

                    // The save runs in the background and reads currentTrip; the same object is
                    // also returned to the caller in the result intent.
                    new CommitActivityAsyncTask().execute();
                    tripIntent.putExtra("completedTripObject", currentTrip);
                }

                // A finished trip ends any scheduled class, so the stored class and workout ids
                // are cleared together.
                if (preferenceManager.getScheduledClassId() != null) {
                    preferenceManager.removeScheduledClassId();
                    preferenceManager.removeWorkoutId();
                }

                // stopService returns false when no instance was running; that is only logged.
                if(!stopService(rkServiceIntent)) {
                    Log.w(TAG, "Failed to stop CalleVelService");
                }

                // Passes RESULT_OK and the completed trip back to the screen that started this
                // one.
                setResult(resultCode, tripIntent);
                this.finish();
            }  else if(resultCode == RESULT_DISCARD_TRIP) {
                Log.d("onActivityResult", "DiscardTrip");
                // Deletes the trip in the background, stops the service and closes without setting
                // a result.
                new DiscardActivityTask().execute();
                if(!stopService(rkServiceIntent)) {
                    Log.w(TAG, "Failed to stop CalleVelService");
                }
                this.finish();
            }

            showingTripComplete = false;
        } else if(requestCode == TAKE_PHOTO_REQUEST_CODE) {
            // The MediaStore row was inserted before the camera launched; on success the matching
            // status update is saved, while a cancelled capture leaves it to be replaced on the
            // next camera press.
            if(resultCode == RESULT_OK && currentStatusUpdate != null) {
                DatabaseManager dbManager = DatabaseManager.openDatabase(getApplicationContext());
                if(dbManager.insertStatusUpdate(currentStatusUpdate) == -1) {
                    Log.w(TAG, "Error inserting statusUpdate into database");
                }

                currentStatusUpdate = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        //Prevent the user from exiting this activity while a trip is being tracked.
        if(CalleVelService.getStatus() != CalleVelService.Status.TRACKING) {
            // Paused or suspended trips can still be left with back.
            super.onBackPressed();
        }
    }

    /**
     * Stop suspends the trip, then opens TripCompleteActivity with each user setting copied as a
     * string extra plus the activity type and a summary line; the answer comes back in
     * onActivityResult.
     */
    public void onStopButtonClick(View view) {
        serviceBinder.playAudioCue(new ResourceAudioCue(R.raw.activity_stopped));
        if(currentTrip != null) {
            serviceBinder.suspendActivity();
        }

        Log.i("Stop pressed", "Stop Activity Button");

        if(!showingTripComplete && currentTrip != null) {
            showingTripComplete = true;
            Intent intent = new Intent(this, TripCompleteActivity.class);
            JSONObject userSettings = currentTrip.getUserSettings();
            for (Iterator<?> i = userSettings.keys();i.hasNext();) {
                String k = (String) i.next();
                intent.putExtra(k, userSettings.optString(k));
            }

            // The summary fills the format resource with the formatted distance, the unit
            // abbreviation and the verbose elapsed time.
            String activitySummary= String.format(getString(R.string.saveActivity_distanceAndDuration),
                                            RKDisplayUtils.formatDistance(this, currentTrip.getDistance(), false),
                                            RKDisplayUtils.distanceUnitAbbreviation(this),
                                            RKDisplayUtils.formatElapsedTimeVerbose(this, currentTrip.getElapsedTimeInSeconds()));
            intent.putExtra(ACTIVITY_TYPE_INTENT_KEY, currentTrip.getActivityType().getName());
            intent.putExtra("activitySummary", activitySummary);
            this.startActivityForResult(intent, TRIP_COMPLETE_ACTIVITY_CODE);
        }
    }

    /**
     * Toggles the service: paused or suspended resumes, any other status pauses; updateUI relabels
     * the button on its next tick.
     */
    public void onPauseButtonClick(View view) {
        if (CalleVelService.getStatus() == CalleVelService.Status.PAUSED ||
            CalleVelService.getStatus() == CalleVelService.Status.SUSPENDED) {
            serviceBinder.resumeActivity();
        }
        else {
            serviceBinder.pauseActivity();
        }
    }

    /**
     * Flags the rotation so the recreated activity skips the countdown; any requested orientation
     * other than landscape switches to landscape.
     */
    public void onRotateButtonClick(View view) {
        rotatePressed = true;
        if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Switches landscape to reverse landscape; from reverse landscape or portrait it goes to
     * landscape. Unlike rotate, it leaves rotatePressed unchanged.
     */
    public void onFlipButtonClick(View view) {
        if(this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Stamps a status update with the current time, plus the trip id and last point's position
     * when available, inserts a JPEG row into MediaStore with that time and position, and asks the
     * camera to write into it. The row id links the photo to the status update saved on return.
     */
    public void onCameraButtonClick(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        currentStatusUpdate = new StatusUpdate();
        currentStatusUpdate.setTimestamp(System.currentTimeMillis());
        if(currentTrip != null) {
            currentStatusUpdate.setTripId(currentTrip.getTripId());

            TripPoint lastPoint = currentTrip.getLastPoint();
            if(lastPoint != null) {
                currentStatusUpdate.setLatitude(lastPoint.getLatitude());
                currentStatusUpdate.setLongitude(lastPoint.getLongitude());
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentStatusUpdate.getTimestamp());
        values.put(MediaStore.Images.Media.LATITUDE, currentStatusUpdate.getLatitude());
        values.put(MediaStore.Images.Media.LONGITUDE, currentStatusUpdate.getLongitude());
        Uri cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        currentStatusUpdate.setImageContentProviderId(ContentUris.parseId(cameraUri));

        intent.putExtra(MediaStore.EXTRA_OUTPUT,  cameraUri);

        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * Asks the service to fire its on-demand audio cue trigger.
     */
    public void fireOnDemandTrigger(View view) {
        serviceBinder.fireAudioCueTrigger(AbstractTrigger.TriggerType.ON_DEMAND);
    }

    /**
     * Runnable body for updateHandler; updateUI reschedules it each second while a trip is loaded.
     */
    public void run() {
        updateUI();
    }

    /**
     * Called by the service for each countdown tick; at zero or below the overlay and text are
     * hidden and the UI refresh loop starts.
     */
    public void handleTick(int timeUntilStart) {
        if(timeUntilStart > 0) {
            countdownText.setText(Integer.toString(timeUntilStart));
        } else {
            safeSetVisibility(countdownText, View.GONE);
            safeSetVisibility(countdownOverlay, View.GONE);

            updateHandler.post(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Accuracy in metres is mapped to a bucket; the label is redrawn only on a bucket change,
        // and on the UI thread.
        final LocationAccuracyCategory candidateCategory = LocationAccuracyCategory.getLocationAccuracyCategory(location.getAccuracy());
        if(candidateCategory != locationAccuracyCategory) {
            locationAccuracyCategory = candidateCategory;
            runOnUiThread(new Runnable() {
                public void run() {
                    gpsTextView.setText(locationAccuracyCategory.getTextResouceId());
                    gpsTextView.setCompoundDrawablesWithIntrinsicBounds(locationAccuracyCategory.getIconResourceId(), 0, 0, 0);
                }
            });
        }
    }

    /**
     * Provider and status callbacks are not used; only accuracy drives the GPS label.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Only a CalleVelServiceBinder is accepted. On connect the activity registers for countdown
     * ticks, adopts the service's current trip, hides the notification, starts the refresh loop
     * and loads the layouts with that trip.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
        //Ignore binders that are not a CalleVelServiceBinder
        if(service instanceof CalleVelService.CalleVelServiceBinder) {
            serviceBinder = (CalleVelService.CalleVelServiceBinder) service;

            if(serviceBinder != null) {
                serviceBinder.addCountdownTickHandler(this);

                currentTrip = serviceBinder.getCurrentTrip();
                hideNotification();
                updateHandler.post(this);
                loadLayoutsWithCurrentTrip();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the intent makes the next startTrip build a fresh bind intent.
        rkServiceIntent = null;
        Log.e(TAG, "service diconnected");
    }

    /**
     * Reads the launch intent's extras, then binds. Consumed extras are overwritten with -1 and
     * false so a later onResume with the same intent neither reloads the trip nor starts a second
     * recording.
     */
    private void startTrip(Intent intent) {
        //If we're supposed to be resuming a trip, then do so.
        long tripID = intent.getLongExtra(RESUME_PAUSED_ACTIVITY_INTENT_KEY, -1);
        if(tripID > -1) {
            loadTripByID(tripID);
            loadLayoutsWithCurrentTrip();
            intent.putExtra(RESUME_PAUSED_ACTIVITY_INTENT_KEY, -1);
        }

        boolean startActivity = intent.getBooleanExtra(START_ACTIVITY_INTENT_KEY, false);
        if(startActivity) {
            intent.putExtra(START_ACTIVITY_INTENT_KEY, false);
            String activityType = intent.getStringExtra(ACTIVITY_TYPE_INTENT_KEY);

            // Starts the service with the chosen type; the chart scroll view is disabled for the
            // live recording.
            startActivity(activityType);

            chartScrollView.setEnabled(false);
        }

        // Reused when startActivity already built one; otherwise a plain bind intent is made.
        if(rkServiceIntent == null) {
            //Bind to the service so we can control it
            rkServiceIntent = new Intent(this, CalleVelService.class);
            rkServiceIntent.setAction("CalleVelService");
        }

        // Flag 0 binds without creating the service, so the connection forms only once the service
        // has been started.
        bindService(rkServiceIntent, this, 0);
    }

    /**
     * Builds the start intent with the activity type, the route id from preferences and the
     * countdown delay, plus the training session id only when the launch intent has one above -1,
     * then starts the service so it runs apart from this binding.
     */
    private void startActivity(String activityType) {
        rkServiceIntent = new Intent(getApplicationContext(), CalleVelService.class);
        rkServiceIntent.putExtra("ActivityType", activityType);
        rkServiceIntent.putExtra("RouteId", preferenceManager.getRouteId());
        rkServiceIntent.putExtra("countdownDelay", countdownCount);

        long trainingSessionId = this.getIntent().getLongExtra(TRAINING_SESSION_ID_INTENT_KEY, -1);
        if(trainingSessionId > -1) {
            rkServiceIntent.putExtra("trainingSessionId", trainingSessionId);
        }

        rkServiceIntent.setAction("CalleVelService");

        startService(rkServiceIntent);
    }

    /**
     * The caption follows the base class's speed or pace choice.
     */
    @Override
    protected void updateUnitLabels() {
        super.updateUnitLabels();
        if(showSpeed) {
            currentDescTextView.setText(R.string.trip_currentSpeed);
        } else {
            currentDescTextView.setText(R.string.trip_currentPace);
        }
    }

    protected void updateUI() {
        // The refresh reschedules itself first, so the loop runs each second until onPause removes
        // it or currentTrip is null.
        super.updateUI();
        if(currentTrip != null) {
            updateHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000);

            currentTextView.setText(getCurrentText(currentTrip.getCurrentSpeed()));

            BluetoothDeviceManager sensorDeviceManager = BluetoothDeviceManager.getInstance(this);
            if (sensorDeviceManager.isMonitoring()) {
                // The heart rate panel updates only on a positive reading; a reading of 0 leaves
                // the previous display.
                int lastBpm = sensorDeviceManager.getLastReadBpm();
                if (lastBpm > 0) {
                    safeSetVisibility(R.id.heartRateZoneImageView, View.VISIBLE);
                    safeSetVisibility(R.id.heartRateBorder, View.VISIBLE);


                    //Update the heart rate zone
                    int hearRateZoneRangeTextResId = R.string.noHeartRateZoneRange;
                    int hearRateZoneNameTextResId = R.string.noHeartRateZoneName;
                    // Without a calculator or zone the no-zone strings stay; any zone other than
                    // the four named ones falls to zone 5. Example: AEROBIC picks the zone 3 range
                    // and name.
                    HeartRateZoneCalculator.HeartRateZone heartRateZone = heartRateZoneCalculator != null
                            ? heartRateZoneCalculator.calculateHeartRateZone(lastBpm) : null;
                    if(heartRateZone != null) {
                        switch (heartRateZone)
                        {
                            case MODERATE_ACTIVITY:
                                hearRateZoneRangeTextResId = R.string.trip_heartRateZone1Range;
                                hearRateZoneNameTextResId = R.string.trip_heartRateZone1Name;
                                break;
                            case WEIGHT_CONTROL :
                                hearRateZoneRangeTextResId = R.string.trip_heartRateZone2Range;
                                hearRateZoneNameTextResId = R.string.trip_heartRateZone2Name;
                                break;
                            case AEROBIC :
                                hearRateZoneRangeTextResId = R.string.trip_heartRateZone3Range;
                                hearRateZoneNameTextResId = R.string.trip_heartRateZone3Name;
                                break;
                            case ANAEROBIC :
                                hearRateZoneRangeTextResId = R.string.trip_heartRateZone4Range;
                                hearRateZoneNameTextResId = R.string.trip_heartRateZone4Name;
                                break;
                            default:
                                hearRateZoneRangeTextResId = R.string.trip_heartRateZone5Range;
                                hearRateZoneNameTextResId = R.string.trip_heartRateZone5Name;
                                break;
                        }
                    }
                    heartRateTextView.setText(String.valueOf(lastBpm));
                    heartRateZoneRangeTextView.setText(getString(hearRateZoneRangeTextResId));
                    heartRateZoneNameTextView.setText(getString(hearRateZoneNameTextResId));
                }
            } else {
                safeSetVisibility(R.id.heartRateZoneImageView, View.GONE);
                safeSetVisibility(R.id.heartRateBorder, View.GONE);
            }

            // The label reads Resume only when the service reports PAUSED.
            if(serviceBinder != null && pauseButton != null) {
                if(serviceBinder.getStatus() == CalleVelService.Status.PAUSED) {
                    pauseButton.setText(getString(R.string.trip_resume));
                } else {
                    pauseButton.setText(getString(R.string.trip_pause));
                }
            }

            // Chart and splits advance once per refresh.
            chartLayout.tripTicked();
            splitsLayout.tripTicked();
        }
    }

    /**
     * Saves the trip and marks its last unfiltered point as the end point between one begin and
     * end transaction pair, then on the UI thread pushes the trip to the sync server.
     */
    private class CommitActivityAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... unused) {
            if (currentTrip == null) {
                Log.w(TAG, "Attempting to save null currentTrip");
            }
            else {
                DatabaseManager dbManager = DatabaseManager.openDatabase(LiveTripActivity.this);
                dbManager.beginTransaction();
                try {
                    dbManager.saveTrip(currentTrip);
                    dbManager.updateLastNonFilteredPointType(currentTrip.getTripId(), TripPoint.PointType.EndPoint);
                    dbManager.setTransactionSuccessful();
                } finally {
                    // endTransaction runs in finally, so an exception from either write still ends
                    // the transaction without it being marked successful.
                    dbManager.endTransaction();
                }
            }
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(Boolean res) {
            //Push the activity to the remote Sync server
            ActivitySynchronizer activitySynchronizer = ActivitySynchronizer.getInstance(LiveTripActivity.this);
            // The completion callback is empty, so the push result is not acted on here; the
            // activity then unregisters itself from the synchronizer.
            activitySynchronizer.pushActivity(currentTrip, new OnPushActivityCompleteListener() {
                public void pushActivityCompleted(WebServiceResult result) {
                }
            }, LiveTripActivity.this);
            activitySynchronizer.unregisterContext(LiveTripActivity.this);
        }
    }

    /**
     * Deletes the current trip in the background after a discard.
     */
    private class DiscardActivityTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            DatabaseManager dbManager = DatabaseManager.openDatabase(LiveTripActivity.this);
            dbManager.deleteTrip(currentTrip);
            return null;
        }
    }

    /**
     * Notification calls are skipped until the service is bound.
     */
    private void showNotification() {
        if(serviceBinder != null) {
            serviceBinder.setNotification();
        }
    }

    private void hideNotification() {
        if(serviceBinder != null) {
            serviceBinder.clearNotification();
        }
    }

    /**
     * Shows exactly one of the chart, map and splits sections; the others are INVISIBLE, so they
     * keep their layout space.
     */
    private void restoreCurrentLayout() {
        if(currentLayoutEnum == CurrentLayoutEnum.CHART) {
            chartSectionLayout.setVisibility(View.VISIBLE);
            mapSectionLayout.setVisibility(View.INVISIBLE);
            splitsSectionLayout.setVisibility(View.INVISIBLE);
        }
        else if(currentLayoutEnum == CurrentLayoutEnum.MAP) {
            chartSectionLayout.setVisibility(View.INVISIBLE);
            mapSectionLayout.setVisibility(View.VISIBLE);
            splitsSectionLayout.setVisibility(View.INVISIBLE);
        }
        else if(currentLayoutEnum == CurrentLayoutEnum.SPLITS) {
            chartSectionLayout.setVisibility(View.INVISIBLE);
            mapSectionLayout.setVisibility(View.INVISIBLE);
            splitsSectionLayout.setVisibility(View.VISIBLE);
        }
    }
}
