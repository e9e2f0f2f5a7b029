/*
 * Drives the live trip tracking screen by passing user actions to an ILiveTripManager, reacting to
 * the manager's countdown, stop and discard streams and to a status poll that runs once a second,
 * and telling the ILiveTripView what to show. The host must call setLaunchingIntent and
 * setSavedInstanceState before loadStateFromBundle, which reads both. After that, onCreateView
 * starts the broadcast receivers and streams, onResume subscribes to trip stops and starts, stops
 * or restores the trip, and onPause and onDestroy release these again. A stop reaches the view
 * through handleTripStop, getTripCompleteIntent opens a save screen under request code 111, and
 * handleActivityResult turns that screen's result into tripSaved or a resume broadcast.
 */
package com.ixmevel.callevel.trips;

import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.base.ILiveTripView;
import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.manual.StopwatchSaveActivity;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl;
import com.ixmevel.callevel.trips.mvp.ExternalTripStoppedDetector;
import com.ixmevel.callevel.trips.mvp.WearConnectionUpdateDetector;
import com.ixmevel.callevel.trips.options.IOptionChangeManager;
import com.ixmevel.callevel.trips.options.OptionChangeManager;
import com.ixmevel.callevel.trips.options.TripOptions;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.base.BaseActivityPresenter;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.ixmevel.callevel.util.AudioUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds the screen's flags between lifecycle calls and round-trips them through the instance-state
 * Bundle; activityInterface, which is not declared here and is filled by the super constructor
 * call, is the view every method drives.
 */
public class LiveTripActivityPresenter extends BaseActivityPresenter<ILiveTripView> {
    private static final String TAG = "LiveTripActivityPresent";

    // bundle keys
    private static final String VIRTUAL_RACE_SUPPORTS_RACE_MODE = "virtualRaceSupportsRaceMode";
    /**
     * These keys name extras in the launching Intent, read in loadStateFromBundle, and entries in
     * the saved-state Bundle, written in saveInstanceState and read back on restore.
     */
    private static final String VIRTUAL_RACE_UUID = "virtualRaceUUID";
    private static final String VIRTUAL_EVENT_UUID = "virtualEventUUID";
    private static final String TRIP_UUID = "tripUuid";
    private static final String ROTATE_PRESSED_BUNDLE_KEY = "rotatePressedBundleKey";
    private static final String SHOWING_TRIP_COMPLETE_KEY = "showingTripCompleteKey";
    private static final String CURRENT_STATUS_UPDATE_BUNDLE_KEY = "currentStatusUpdateKey";
    private static final String START_ACTIVITY_KEY = "startActivity";
    private static final String STOP_ACTIVITY_KEY = "stopActivity";
    private static final String CURRENT_TRIP_ID_BUNDLE_KEY = "currentTripIdBundleKey";
    private static final String GUIDED_WORKOUT_KEY = "guidedWorkout";
    private static final String PREVIOUS_TRIP_OPTIONS_KEY = "previousTripOptions";
    private static final String PREVIOUS_MODE_KEY = "previousMode";
    /**
     * Default for a missing PREVIOUS_MODE_KEY, which leaves the restored stopwatch option
     * untouched; any other stored value turns stopwatch mode on only when it equals 1.
     */
    private static final int UNSET_DEFAULT_VALUE = -1;

    private final Context context;
    private final LocalBroadcastManager localBroadcastManager;
    private final RKPreferenceManager preferenceManager;
    private final EventLogger eventLogger;
    // controllers
    private final ILiveTripManager liveTripManager;
    private final WearConnectionUpdateDetector wearConnectionUpdateDetector;
    private final ExternalTripStoppedDetector externalTripStoppedDetector;
    /**
     * subscribeCountdownTick, subscribeTripStatus and subscribeTripStop check their field for null
     * or disposed before subscribing, so repeated calls keep a single subscription, while
     * subscribeTripDiscard overwrites its field on each call.
     */
    private Disposable countdownTimerDisposable;
    private Disposable tripStopDisposable;
    private Disposable tripDiscardDisposable;
    private Disposable tripStatusDisposable;

    /**
     * Set by the host before loadStateFromBundle; launchingIntent must be non-null by then, and
     * savedInstanceState is null on a fresh start.
     */
    private Intent launchingIntent;
    private Bundle savedInstanceState;

    // state
    private boolean rotatePressed = false;
    /**
     * Set as soon as the manager reports a stop and cleared when the save screen is cancelled;
     * while it is true, updateTripStatus neither restores the active trip nor loads a crashed one.
     */
    private boolean showingTripComplete = false;
    /**
     * Read from the launching Intent; each updateTripStatus retries the start until the trip is
     * neither paused nor suspended, and only then clears the flag.
     */
    private boolean startNewTrip = false;
    /**
     * One-shot stop request, cleared before stopTrip runs so that a later resume does not stop the
     * trip a second time.
     */
    private boolean stopCurrentTrip = false;
    /**
     * -1 means no id is known; handleActivityResult falls back to the database lookup only when
     * the value is above -1.
     */
    private long currentTripId = -1;
    private TripOptions tripOptions;
    /**
     * Remembers which look the view shows, so showPausedState and showResumedState are called only
     * when the look must change; pauseTrip, resumeTrip, updatePageState and the status poll all
     * write it.
     */
    private boolean showingPause = false;
    /**
     * MediaStore row reserved before the camera opens; deleted if the capture is cancelled and
     * cleared once the photo is saved.
     */
    private Uri imageUri = null;
    /**
     * Pending photo status update built in continueToTakePhoto and saved in the instance state, so
     * it survives recreation while the camera is open.
     */
    private StatusUpdate currentStatusUpdate;
    String virtualEventUUID;
    String virtualRaceUUID;
    private boolean virtualRaceSupportsRaceMode;
    ActiveGuidedWorkout activeGuidedWorkout;
    String tripUuid;

    /**
     * Both detectors receive this presenter, and they are registered as local broadcast receivers
     * only from onCreateView until onDestroy.
     */
    public LiveTripActivityPresenter(Context context,
                                     ILiveTripView iLiveTripView,
                                     ILiveTripManager liveTripManager,
                                     LocalBroadcastManager localBroadcastManager,
                                     RKPreferenceManager preferenceManager,
                                     EventLogger eventLogger) {
        super(iLiveTripView);
        this.context = context;
        this.liveTripManager = liveTripManager;
        this.localBroadcastManager = localBroadcastManager;
        this.tripOptions = new TripOptions(preferenceManager);
        this.eventLogger = eventLogger;
        this.preferenceManager = preferenceManager;
        this.wearConnectionUpdateDetector = new WearConnectionUpdateDetector(this);
        this.externalTripStoppedDetector = new ExternalTripStoppedDetector(this);
    }

    /**
     * Applies one changed option to tripOptions, the view or the manager, and records the option's
     * resulting value under a readable name for analytics. An absent enum, or a value outside the
     * listed cases, changes nothing. Changing stopwatch mode also turns landscape off when it was
     * on and writes VALUE_NOT_CHANGED for LANDSCAPE into operationChangeMap, which the caller
     * takes from getOptionChangedMap, the accessor its loop consults on every pass.
     */
    private void handleOptionChange(Optional<TripOptions.TripOptionsEnum> tripOptionEnumName,
                                    boolean changedToValue,
                                    Map<String, String> tripOptionChangeProperties,
                                    Map<String, Integer> operationChangeMap) {
        if (tripOptionEnumName.isPresent()) {
            switch (tripOptionEnumName.get()) {
                case LANDSCAPE:
                    tripOptions.setLandscapeAndUpdatePreferences(changedToValue);
                    // The view receives the negation, so turning landscape on passes false; the
                    // stopwatch case below passes true after turning landscape off, which matches
                    // this.
                    activityInterface.setScreenRotation(!tripOptions.getLandscape());
                    tripOptionChangeProperties.put("Landscape", String.valueOf(tripOptions.getLandscape()));
                    break;
                case NIGHT_MODE:
                    tripOptions.setNightModeEnabledAndUpdatePreferences(changedToValue);
                    activityInterface.applyNightMode(changedToValue);
                    tripOptionChangeProperties.put("Night Mode", String.valueOf(tripOptions.getNightMode()));
                    break;
                case SATELLITE:
                    tripOptions.setSatelliteMapAndUpdatePreferences(changedToValue);
                    liveTripManager.showSatelliteMap(tripOptions.getSatelliteMap());
                    tripOptionChangeProperties.put("Satellite", String.valueOf(tripOptions.getSatelliteMap()));
                    break;
                case SHOW_CALORIES:
                    tripOptions.setShowingCaloriesAndUpdatePreferences(changedToValue);
                    liveTripManager.setShowingCalories(tripOptions.getShowingCalories());
                    tripOptionChangeProperties.put("Calories", String.valueOf(tripOptions.getShowingCalories()));
                    break;
                case AUDIO_CUE:
                    tripOptions.setAudioCueEnabledAndUpdatePreferences(changedToValue);
                    tripOptionChangeProperties.put("Audio Cue", String.valueOf(tripOptions.isAudioCueEnabled()));
                    // Cues are paused or resumed from the value read back from tripOptions after
                    // the update, not from changedToValue.
                    if (tripOptions.isAudioCueEnabled()) {
                        liveTripManager.resumeAudioCuesOnEnabled();
                    } else {
                        liveTripManager.pauseAudioCuesOnDisabled();
                    }
                    break;
                case STOPWATCH_MODE:
                    tripOptions.setStopwatchModeAndUpdatePreferences(changedToValue);
                    // Stopwatch on maps to STOPWATCH_TRACKING_MODE and off maps to
                    // GPS_TRACKING_MODE; switchTrackingMode sets the manager and then the view to
                    // that mode.
                    switchTrackingMode(tripOptions.getStopwatchMode() ? TrackingMode.STOPWATCH_TRACKING_MODE : TrackingMode.GPS_TRACKING_MODE);
                    tripOptionChangeProperties.put("Stopwatch", String.valueOf(tripOptions.getStopwatchMode()));
                    if (tripOptions.getLandscape()) {
                        tripOptions.setLandscapeAndUpdatePreferences(false);
                        operationChangeMap.put(TripOptions.TripOptionsEnum.LANDSCAPE.name(), OptionChangeManager.VALUE_NOT_CHANGED);
                        activityInterface.setScreenRotation(true);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Walks the option names by index and applies only those whose map entry is VALUE_CHANGED,
     * reading getOptionsResultEndState at the same index, so both arrays must line up. For
     * example, names LANDSCAPE and NIGHT_MODE with end states true and false, where only
     * NIGHT_MODE is marked changed, turn night mode off and leave landscape alone. A name missing
     * from the map is skipped.
     */
    private void handleOptionChangeForChangedOptions(IOptionChangeManager optionChangeResult,
                                                     Map<String, String> tripOptionsChangedProperties) {
        for (int i = 0; i < optionChangeResult.getOptionNames().length; i++) {
            final Map<String, Integer> optionChangeMap = optionChangeResult.getOptionChangedMap();
            if (optionChangeMap.containsKey(optionChangeResult.getOptionNames()[i]) &&
                    optionChangeMap.get(optionChangeResult.getOptionNames()[i]) == OptionChangeManager.VALUE_CHANGED) {
                handleOptionChange(tripOptions.getEnumByEnumName(optionChangeResult.getOptionNames()[i]),
                        optionChangeResult.getOptionsResultEndState()[i],
                        tripOptionsChangedProperties,
                        optionChangeResult.getOptionChangedMap());
            }
        }
    }

    /**
     * PAUSED and SUSPENDED both count as paused for the view; the status is read from the manager
     * once for each comparison.
     */
    private boolean isTripPausedOrSuspended() {
        return liveTripManager.getTripStatus() == Status.PAUSED || liveTripManager.getTripStatus() == Status.SUSPENDED;
    }

    /**
     * Receives the decision made in stopTripPressed: true logs and stops the trip, false keeps it
     * running and puts the view back into its resumed look. The throws clause lets it serve as the
     * RxJava Consumer given to subscribe.
     */
    private void resumeOrShowResumed(Boolean stop) throws Exception {
        if (stop) {
            stopTrip();
        } else {
            resumeTrip();
            activityInterface.showResumedState();
        }
    }

    /**
     * Each positive tick shows the countdown with its number; the first tick of zero or less
     * disposes the countdown subscription and hides the overlay. For example, ticks 3, 2, 1, 0
     * show "3", "2" and "1", and then the overlay is hidden.
     */
    private void handleCountdownTick(Integer countdownTick) throws Exception {
        if (countdownTick > 0) {
            activityInterface.displayCountdown();
            activityInterface.updateCountdownText(Integer.toString(countdownTick));
        } else {
            // Disposing from inside the subscription's own callback is allowed; the check only
            // avoids disposing twice.
            if (!countdownTimerDisposable.isDisposed()) {
                countdownTimerDisposable.dispose();
            }
            activityInterface.hideCountdown();
        }
    }

    /**
     * Marks the trip complete first, so that updateTripStatus stops restoring it. The view hears
     * of the stop only while the stop subscription is still live, and the subscription is disposed
     * right after, so each subscribeTripStop delivers at most one stop to the view.
     */
    private void handleTripStop(Trip trip) throws Exception {
        showingTripComplete = true;

        if (tripStopDisposable != null && !tripStopDisposable.isDisposed()) {
            activityInterface.tripStop(trip);
        }
        unsubscribeTripStop();
    }

    /**
     * Logs the stop together with the current values of five options, then asks the manager to
     * stop; the audio cue option is not among the logged values.
     */
    private void stopTrip() {
        Map<String, String> stopActivityOptionsChangedProperties = new HashMap<>();

        // Need to add current state of all Trip options when stopping activity.
        stopActivityOptionsChangedProperties.put("Calories", String.valueOf(tripOptions.getShowingCalories()));
        stopActivityOptionsChangedProperties.put("Stopwatch", String.valueOf(tripOptions.getStopwatchMode()));
        stopActivityOptionsChangedProperties.put("Satellite", String.valueOf(tripOptions.getSatelliteMap()));
        stopActivityOptionsChangedProperties.put("Landscape", String.valueOf(tripOptions.getLandscape()));
        stopActivityOptionsChangedProperties.put("Night Mode", String.valueOf(tripOptions.getNightMode()));

        final ImmutableMap<EventProperty, String> attributes = ImmutableMap.of(
                EventProperty.PAGE, "app.activity.tracking",
                EventProperty.CLICK_INTENT, "stop activity"
        );

        // The page string is passed both as the second argument and as the PAGE attribute.
        eventLogger.logClickEvent("app.activity.tracking.activity-stopped",
                "app.activity.tracking",
                Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(stopActivityOptionsChangedProperties),
                Optional.of(attributes)
        );

        liveTripManager.stopTrip(true);
    }

    /**
     * Ticks are handled on the main thread, where the view may be touched; an error is only
     * logged, and under RxJava it also ends the subscription, so no further ticks arrive.
     */
    private void subscribeCountdownTick() {
        if (countdownTimerDisposable == null || countdownTimerDisposable.isDisposed()) {
            countdownTimerDisposable = liveTripManager.subscribeCountdownTimer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            countdownTick -> handleCountdownTick(countdownTick),
                            throwable -> LogUtil.e(TAG, "Error thrown in countdownTimerSubscription", throwable)
                    );
        }
    }

    /**
     * Every discarded trip goes to tripDiscarded with result code 2; in this class the method is
     * called only from onCreateView.
     */
    private void subscribeTripDiscard() {
        tripDiscardDisposable = liveTripManager.subscribeTripDiscard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        trip -> tripDiscarded(2, trip),
                        throwable -> LogUtil.e(TAG, "Error thrown in subscribeTripDiscard", throwable)
                );
    }

    /**
     * Polls the manager's status every second instead of observing it, and changes the view only
     * when showingPause disagrees with the status. onBackpressureDrop discards ticks the main
     * thread has not yet taken, so a busy main thread skips polls instead of queueing them.
     * getTripStatus runs after observeOn, so it is called on the main thread. updatePageState
     * repeats this check once, for an immediate update on resume.
     */
    private void subscribeTripStatus() {
        if (tripStatusDisposable == null || tripStatusDisposable.isDisposed()) {
            tripStatusDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(l -> Flowable.just(liveTripManager.getTripStatus()))
                    .subscribe(tripStatus -> {
                        if (tripStatus == Status.PAUSED || tripStatus == Status.SUSPENDED) {
                            if (!showingPause) {
                                activityInterface.showPausedState();
                                showingPause = true;
                            }
                        } else {
                            if (showingPause) {
                                activityInterface.showResumedState();
                                showingPause = false;
                            }
                        }
                    }, throwable -> LogUtil.e(TAG, "Error thrown in tripStatusSubscription", throwable));
        }
    }

    /**
     * Created in onResume and disposed in onPause and after the first stop, so stops are delivered
     * only while the screen is resumed; the guard prevents two live subscriptions. unsubscribeOn
     * makes the disposal run on the main thread.
     */
    private void subscribeTripStop() {
        if (tripStopDisposable == null || tripStopDisposable.isDisposed()) {
            tripStopDisposable = liveTripManager.subscribeTripStop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::handleTripStop,
                            throwable -> LogUtil.e(TAG, "Error thrown in tripStopSubscription", throwable)
                    );
        }
    }

    private void switchTrackingMode(TrackingMode desiredTrackingMode) {
        liveTripManager.setTrackingMode(desiredTrackingMode);
        activityInterface.setTrackingMode(desiredTrackingMode);
    }

    /**
     * Nulls the field after disposing it, so the next subscribeTripStop sees null and subscribes
     * again.
     */
    private void unsubscribeTripStop() {
        if (tripStopDisposable != null && !tripStopDisposable.isDisposed()) {
            tripStopDisposable.dispose();
            tripStopDisposable = null;
        }
    }

    /**
     * One-shot form of the status poll: brings the paused or resumed look in line with the manager
     * right away, calling the view only when showingPause disagrees.
     */
    private void updatePageState() {
        if (isTripPausedOrSuspended()) {
            if (!showingPause) {
                activityInterface.showPausedState();
                showingPause = true;
            }
        } else {
            if (showingPause) {
                activityInterface.showResumedState();
                showingPause = false;
            }
        }
    }

    /**
     * Builds a status update stamped with the current time and tied to the current trip id, trip
     * uuid and last point when the manager has them, then reserves a JPEG row in external
     * MediaStore so the camera writes into it through EXTRA_OUTPUT. With no last point, the
     * location columns receive whatever the new StatusUpdate holds. currentStatusUpdate and
     * imageUri stay set until handleActivityResult receives the camera's result.
     */
    public void continueToTakePhoto() {
        final Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        currentStatusUpdate = new StatusUpdate();
        currentStatusUpdate.setTimestamp(System.currentTimeMillis());

        if (liveTripManager.getCurrentTripId().isPresent()) {
            currentStatusUpdate.setTripId(liveTripManager.getCurrentTripId().get());
        }

        if (liveTripManager.getCurrentTripUuid().isPresent()) {
            currentStatusUpdate.setTripUuid(liveTripManager.getCurrentTripUuid().get());
        }

        if (liveTripManager.getCurrentTripLastPoint().isPresent()) {
            final BaseTripPoint lastTripPoint = liveTripManager.getCurrentTripLastPoint().get();
            currentStatusUpdate.setLatitude(lastTripPoint.getLatitude());
            currentStatusUpdate.setLongitude(lastTripPoint.getLongitude());
        }

        final ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, currentStatusUpdate.getTimestamp());
        contentValues.put(MediaStore.Images.Media.LATITUDE, currentStatusUpdate.getLatitude());
        contentValues.put(MediaStore.Images.Media.LONGITUDE, currentStatusUpdate.getLongitude());

        // insert may return null; the intent then carries a null output and the status update gets
        // no image uri.
        imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (imageUri != null) {
            currentStatusUpdate.setImageUri(imageUri.toString());
        }

        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        activityInterface.launchCamera(takePhotoIntent);
    }

    public void discardTrip() {
        liveTripManager.discardTrip();
    }

    /**
     * Chooses the save screen by tracking mode. A GPS trip goes to SaveTripActivity with its user
     * settings, a distance-and-duration summary and the trip itself; any other mode goes to
     * StopwatchSaveActivity with only the trip. Both branches use request code 111, the code
     * handleActivityResult checks. The trip is also put in TempActiveTripDataStoreImpl along with
     * its id and, when present, its uuid, which is what lets handleActivityResult reload it.
     */
    public Pair<Intent, Integer> getTripCompleteIntent(Context activityContext, Trip completedTrip) {

        Intent returnIntent;
        Integer resultCodeToStartActivity;

        if (completedTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {

            returnIntent = new Intent(activityContext, SaveTripActivity.class);

            // Pass user settings on to the saveActivity to take appropriate action
            for (Map.Entry<String, JsonElement> entry : completedTrip.getUserSettings().entrySet()) {
                // Only non-null, non-JsonNull settings are copied, each as a string extra under
                // its own key; Gson's getAsString suits primitive values and throws for a JSON
                // object.
                if (entry.getValue() != null && !entry.getValue().isJsonNull()) {
                    returnIntent.putExtra(entry.getKey(), entry.getValue().getAsString());
                }
            }

            // The unit setting is read through the RKPreferenceManager singleton rather than
            // through the injected preferenceManager.
            final boolean useMetricUnits = RKPreferenceManager.getInstance(context).getMetricUnits();

            // Fills the resource's format string in order with the formatted distance, the
            // distance unit abbreviation and the verbose elapsed time.
            returnIntent.putExtra("activitySummary", String.format(
                    context.getString(R.string.saveActivity_distanceAndDuration),
                    RKDisplayUtils.formatDistance(context, useMetricUnits,
                            completedTrip.getDistance(), 2, false, false),
                    RKDisplayUtils.distanceUnitAbbreviation(context, useMetricUnits),
                    RKDisplayUtils.formatElapsedTimeVerbose(context, completedTrip.getElapsedTimeInSeconds(), true, true)));

            returnIntent.putExtra("completedTripObject", completedTrip);

            resultCodeToStartActivity = 111;

        } else {
            returnIntent = new Intent(activityContext, StopwatchSaveActivity.class);
            returnIntent.putExtra("completedTrip", completedTrip);

            resultCodeToStartActivity = 111;

        }
        // Both save screens load the trip by these ids from the temporary active-trip store.
        TempActiveTripDataStoreImpl.getInstance().store(completedTrip);
        returnIntent.putExtra("active_trip_id", completedTrip.getTripId());
        if (completedTrip.getUuid() != null) {
            returnIntent.putExtra("active_trip_uuid", completedTrip.getUuid().toString());
        }
        return new Pair<>(returnIntent, resultCodeToStartActivity);
    }

    public TripOptions getTripOptions() {
        return this.tripOptions;
    }

    /**
     * Handles two request codes. For 111, the save screen: cancel broadcasts a resume and clears
     * showingTripComplete so the trip can keep recording and be restored, while OK rebuilds the
     * finished trip and hands it to the view. For 222: OK saves the pending status update and
     * clears the photo state, and cancel deletes the reserved MediaStore row. Any other
     * combination does nothing.
     */
    public void handleActivityResult(int requestCode, int result, Intent data) {
        if (requestCode == 111) {
            if (result == Activity.RESULT_CANCELED) {
                //This is the case of the user pressing the back button, so we should resume the trip and allow them to keep recording it
                localBroadcastManager.sendBroadcast(new CalleVelIntent("callevel.intent.action.resumeActivity", context));
                showingTripComplete = false;

            } else if (result == Activity.RESULT_OK) {
                // The trip is sought in three places in turn: the returned extra, the temporary
                // store by uuid and id, then the database by currentTripId. If all three fail, the
                // view still receives a null trip.
                Trip completedTrip = data.getParcelableExtra("completedTripObject");
                // The review-and-save screen returns the saved trip's ids (as getTripCompleteIntent
                // sent them), not the trip: it is loaded from the temporary store or the database.
                if (completedTrip == null && data.hasExtra("active_trip_id")) {
                    // blockingGet waits on the calling thread for the store's Single; the uuid is
                    // null when none was sent, and the id defaults to -1.
                    completedTrip = TempActiveTripDataStoreImpl.getInstance()
                            .getTripBy(data.getStringExtra("active_trip_uuid"), data.getLongExtra("active_trip_id", -1))
                            .blockingGet();
                }

                // If a completedTrip wasn't found in the activities extras...manually get the trip from the DB using the trip ID
                if (completedTrip == null && currentTripId > -1) {
                    completedTrip = DatabaseManager.openDatabase(this.context).getTripByInternalId(currentTripId);
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("completedTripObject", completedTrip);
                returnIntent.putExtra("newlyCompletedTrip", true);
                activityInterface.tripSaved(result, returnIntent);
            }
        } else if (requestCode == 222 && result == Activity.RESULT_OK) {

            // If no status update is pending, the photo result is ignored and imageUri is left as
            // it is.
            if (currentStatusUpdate != null) {

                // A return of -1 counts as a failed insert and is only logged; the photo-saved
                // message is shown either way.
                if (StatusUpdateManager.getInstance(context).insertStatusUpdate(currentStatusUpdate) == -1) {
                    LogUtil.w(TAG, "Error inserting statusUpdate into database");
                }

                activityInterface.displayPhotoSaved();
                imageUri = null;
                currentStatusUpdate = null;
            }
        } else if (requestCode == 222 && result == Activity.RESULT_CANCELED && imageUri != null) {
            if (context != null) {
                context.getContentResolver().delete(imageUri, null, null);
                imageUri = null;
            }
        }
    }

    public boolean inPortraitMode() {
        return !tripOptions.getLandscape();
    }

    /**
     * Reads the launch flags from the intent first; on a restore it then overwrites them with the
     * saved values, so startNewTrip, which updateTripStatus clears once the trip starts, does not
     * start the trip again from the original intent. tripOptions is rebuilt from the saved options
     * bundle. Finally, the audio cue option is hidden when a guided workout is set, and stopwatch
     * mode is hidden when the virtual event uuid is non-empty.
     */
    void loadStateFromBundle() {

        startNewTrip = launchingIntent.getBooleanExtra(START_ACTIVITY_KEY, false);
        stopCurrentTrip = launchingIntent.getBooleanExtra(STOP_ACTIVITY_KEY, false);
        activeGuidedWorkout = launchingIntent.getParcelableExtra(GUIDED_WORKOUT_KEY);
        virtualEventUUID = launchingIntent.getStringExtra(VIRTUAL_EVENT_UUID);
        virtualRaceUUID = launchingIntent.getStringExtra(VIRTUAL_RACE_UUID);
        virtualRaceSupportsRaceMode = launchingIntent.getBooleanExtra(VIRTUAL_RACE_SUPPORTS_RACE_MODE, false);
        // The trip uuid always comes from the launching intent, on a fresh start and on a restore
        // alike.
        tripUuid = launchingIntent.getStringExtra(TRIP_UUID);

        if (savedInstanceState != null) {

            rotatePressed = savedInstanceState.getBoolean(ROTATE_PRESSED_BUNDLE_KEY, false);
            showingTripComplete = savedInstanceState.getBoolean(SHOWING_TRIP_COMPLETE_KEY, false);

            if (showingTripComplete) {
                LogUtil.d(TAG, "AHHHHH SHOWING TRIP COMPLETE IS TOTALLY TRUE AANNNDDDD IT WAS SET IN THE SAVEDINSTANCESTATE CODE!");
            }

            currentStatusUpdate = savedInstanceState.getParcelable(CURRENT_STATUS_UPDATE_BUNDLE_KEY);

            // No defaults are given here, so Bundle returns false for a missing boolean and null
            // for a missing string.
            startNewTrip = savedInstanceState.getBoolean(START_ACTIVITY_KEY);
            stopCurrentTrip = savedInstanceState.getBoolean(STOP_ACTIVITY_KEY);
            currentTripId = savedInstanceState.getLong(CURRENT_TRIP_ID_BUNDLE_KEY, -1);
            activeGuidedWorkout = launchingIntent.getParcelableExtra(GUIDED_WORKOUT_KEY);
            virtualEventUUID = savedInstanceState.getString(VIRTUAL_EVENT_UUID);
            virtualRaceUUID = savedInstanceState.getString(VIRTUAL_RACE_UUID);
            virtualRaceSupportsRaceMode = savedInstanceState.getBoolean(VIRTUAL_RACE_SUPPORTS_RACE_MODE);

            // Only an int stored under PREVIOUS_MODE_KEY changes stopwatch mode: 1 turns it on,
            // and any value other than -1 and 1 turns it off.
            final int previousMode = savedInstanceState.getInt(PREVIOUS_MODE_KEY, UNSET_DEFAULT_VALUE);
            final Bundle previousTripOptions = savedInstanceState.getBundle(PREVIOUS_TRIP_OPTIONS_KEY);
            tripOptions = new TripOptions(preferenceManager, previousTripOptions);

            if (previousMode != UNSET_DEFAULT_VALUE) {
                tripOptions.setStopwatchModeAndUpdatePreferences(previousMode == 1);
            }
        }
        // Runs on fresh and restored starts alike, after tripOptions may have been replaced, so
        // the hiding applies to the instance in use.
        if (tripOptions != null) {
            tripOptions.setAudioCueHidden(activeGuidedWorkout != null);
            tripOptions.setStopwatchModeHidden(!TextUtils.isEmpty(virtualEventUUID));
        }
    }

    /**
     * Back opens the discard dialog only when the manager allows it; otherwise nothing happens
     * here.
     */
    public void onBackPressed(FragmentManager fragmentManager) {
        if (liveTripManager.showDiscardTrip()) {
            activityInterface.showDiscardTripDialog();
        }
    }

    /**
     * Registers both detectors for their local broadcast actions and starts the countdown, status
     * and discard streams; onDestroy undoes each of these.
     */
    @Override
    public void onCreateView() {
        super.onCreateView();
        localBroadcastManager.registerReceiver(wearConnectionUpdateDetector, new CalleVelIntentFilter("callevel.intent.action.wearConnectoinCHanged"));
        localBroadcastManager.registerReceiver(externalTripStoppedDetector, new CalleVelIntentFilter("callevel.intent.action.externalTripUpdated"));
        subscribeCountdownTick();
        subscribeTripStatus();
        subscribeTripDiscard();
    }

    /**
     * Unregisters the receivers, destroys the manager's fitness adapter and disposes every live
     * subscription before the base presenter's own teardown.
     */
    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(wearConnectionUpdateDetector);
        localBroadcastManager.unregisterReceiver(externalTripStoppedDetector);
        liveTripManager.destroyFitnessAdapter();
        unsubscribeTripStop();
        if (countdownTimerDisposable != null && !countdownTimerDisposable.isDisposed()) {
            countdownTimerDisposable.dispose();
        }
        if (tripStatusDisposable != null && !tripStatusDisposable.isDisposed()) {
            tripStatusDisposable.dispose();
        }
        if (tripDiscardDisposable != null && !tripDiscardDisposable.isDisposed()) {
            tripDiscardDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Applies the changes before logging, so the logged properties hold one post-change value for
     * each option that was applied.
     */
    public void onOptionsChanged(IOptionChangeManager result) {
        final Map<String, String> tripOptionsChangedProperties = new HashMap<>();
        final ImmutableMap<EventProperty, String> attributes = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, "app.activity.tracking",
                EventProperty.LOGGABLE_TYPE, LoggableType.ACTIVITY_CARDIO.name(),
                EventProperty.CLICK_INTENT, "settings changed",
                EventProperty.CLICK_SOURCE, "When the user is tracking"
        );

        handleOptionChangeForChangedOptions(result, tripOptionsChangedProperties);

        eventLogger.logClickEvent("app.activity.tracking.activity-settings-changed",
                "app.activity.tracking",
                Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(tripOptionsChangedProperties),
                Optional.of(attributes)
        );
    }

    /**
     * Unbinds the manager's service and drops the stop subscription, so a stop that happens while
     * the screen is paused is not delivered through that subscription.
     */
    @Override
    public void onPause() {
        liveTripManager.unbindService();
        unsubscribeTripStop();
        super.onPause();
    }

    /**
     * Subscribes to stops before updateTripStatus, so the stop subscription is live when a pending
     * stop request is carried out; updatePageState then brings the paused look in line with the
     * manager.
     */
    @Override
    public void onResume() {
        super.onResume();
        subscribeTripStop();
        updateTripStatus();
        updatePageState();
    }

    /**
     * Ignored once the screen is finishing, so the view is not touched after it starts closing.
     */
    public void onWearConnected() {
        if (activityInterface.isScreenFinishing()) {
            return;
        }

        activityInterface.hideWearDisconnected();
    }

    /**
     * A disconnect shows the warning only when an external GPS is associated; otherwise it is
     * handled like a connection, which hides any warning already shown.
     */
    public void onWearDisconnected() {
        if (activityInterface.isScreenFinishing()) {
            return;
        }

        if (liveTripManager.isExternalGPSAssociated()) {
            activityInterface.showWearDisconnected();
        } else {
            onWearConnected();
        }
    }

    /**
     * Sets showingPause without calling the view, so the next status poll or updatePageState will
     * not call showPausedState for this pause.
     */
    public void pauseTrip() {
        liveTripManager.pauseResumeTrip(false);
        showingPause = true;
    }

    public void resetCountdownSpeed() {
        liveTripManager.resetCountdownSpeed();
    }

    /**
     * Clears showingPause without calling the view; resumeOrShowResumed calls showResumedState
     * itself after this.
     */
    public void resumeTrip() {
        liveTripManager.pauseResumeTrip(false);
        showingPause = false;
    }

    /**
     * Writes the flags, ids, pending status update and options that loadStateFromBundle reads on
     * restore.
     */
    public void saveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(ROTATE_PRESSED_BUNDLE_KEY, rotatePressed);
        savedInstanceState.putBoolean(SHOWING_TRIP_COMPLETE_KEY, showingTripComplete);
        savedInstanceState.putParcelable(CURRENT_STATUS_UPDATE_BUNDLE_KEY, currentStatusUpdate);

        savedInstanceState.putBoolean(START_ACTIVITY_KEY, startNewTrip);
        savedInstanceState.putBoolean(STOP_ACTIVITY_KEY, stopCurrentTrip);
        savedInstanceState.putLong(CURRENT_TRIP_ID_BUNDLE_KEY, currentTripId);
        savedInstanceState.putParcelable(GUIDED_WORKOUT_KEY, activeGuidedWorkout);
        savedInstanceState.putString(VIRTUAL_EVENT_UUID, virtualEventUUID);
        savedInstanceState.putString(VIRTUAL_RACE_UUID, virtualRaceUUID);
        savedInstanceState.putBoolean(VIRTUAL_RACE_SUPPORTS_RACE_MODE, virtualRaceSupportsRaceMode);

        // The options are saved as their own nested Bundle, which the TripOptions constructor
        // reads back on restore.
        savedInstanceState.putBundle(PREVIOUS_TRIP_OPTIONS_KEY, tripOptions.toBundle());
    }

    public void setFastCountdownSpeed() {
        liveTripManager.setFastCountdownSpeed();
    }

    /**
     * Must be called before loadStateFromBundle, which reads this intent without a null check.
     */
    public void setLaunchingIntent(Intent intent) {
        this.launchingIntent = intent;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Only logs the press; unlike onOptionsChanged it passes no properties, only Optional.absent.
     */
    public void settingsSelected() {
        final ImmutableMap<EventProperty, String> attributes = ImmutableMap.of(
                EventProperty.EVENT_TYPE, EventType.CLICK.name(),
                EventProperty.PAGE, "app.activity.tracking",
                EventProperty.LOGGABLE_TYPE, LoggableType.ACTIVITY_CARDIO.name(),
                EventProperty.CLICK_INTENT, "settings button",
                EventProperty.CLICK_SOURCE, "When the user is tracking"
        );

        eventLogger.logClickEvent("app.activity.tracking.activity-settings-pressed",
                "app.activity.tracking",
                Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.absent(),
                Optional.of(attributes)
        );
    }

    /**
     * Asks the manager whether a virtual race would be left incomplete. With none, the stream
     * yields true and the trip stops. Otherwise the answer from the view's dialog is inverted:
     * true yields false and the trip resumes, while false yields true and the trip stops. The
     * flatMap and the dialog run after observeOn, on the main thread.
     */
    public void stopTripPressed() {
        liveTripManager.incompleteVirtualRace()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(optionalDto -> {
                    if (!optionalDto.isPresent()) {
                        return Single.just(Boolean.TRUE);
                    }
                    return activityInterface.showVirtualRaceIncompleteDialog(optionalDto.get())
                            .map(it -> !it);
                })
                .subscribe(this::resumeOrShowResumed, throwable -> LogUtil.e(TAG, "Error handling stop trip", throwable));
    }

    /**
     * Wraps the trip in an Intent under discardedTrip and passes it to the view with the given
     * result code; the discard stream passes 2.
     */
    public void tripDiscarded(int resultCode, Trip completedTrip) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("discardedTrip", completedTrip);
        activityInterface.tripDiscarded(resultCode, returnIntent);
    }

    /**
     * Called from onResume. A pending start hands the guided workout, virtual race and trip uuid
     * to the manager on every call, but starts the trip only when it is neither paused nor
     * suspended, then clears the flag. Without a pending start, a pending stop is carried out
     * once. After that, a POST_TRACK status goes to the view as a crashed trip loaded by
     * currentTripId, and any other status restores the active trip; both happen only while the
     * trip-complete screen is not showing.
     */
    void updateTripStatus() {
        if (startNewTrip) {
            liveTripManager.updateActiveGuidedWorkout(activeGuidedWorkout);
            liveTripManager.updateVirtualRace(virtualEventUUID, virtualRaceUUID, virtualRaceSupportsRaceMode);
            liveTripManager.updateTripUuid(tripUuid);
            if (!isTripPausedOrSuspended()) {
                // startNewTrip is always true at this point.
                liveTripManager.startTrip(startNewTrip);
                startNewTrip = false;
            }

        } else {
            if (stopCurrentTrip) {
                stopCurrentTrip = false;
                stopTrip();
            }

            if (liveTripManager.getTripStatus() == Status.POST_TRACK && !showingTripComplete) {
                Optional<Trip> crashedTrip = liveTripManager.loadCrashedTrip(currentTripId);
                ILiveTripView view = activityInterface;
                view.dumpout(crashedTrip);

            } else if (!showingTripComplete) {
                liveTripManager.restoreActiveTrip();
            }
        }
    }

    /**
     * Bluetooth headphones take precedence over wired ones when both are in use; the trip id falls
     * back to "unknown" when the manager has no uuid.
     */
    public void updateViewAnalyticsAttribues(BaseActivity activity) {
        final String headphonesType = AudioUtils.isUsingBluetoothHeadphones(activity) ?
                "bluetooth"
                : AudioUtils.isUsingWiredHeadphones(activity) ?
                "plugged-in" : "none";
        final String tripUUID = liveTripManager.getCurrentTripUuid().isPresent() ?
                liveTripManager.getCurrentTripUuid().get().toString() :
                "unknown";
        activity.putAnalyticsAttribute("Headphones", headphonesType);
        activity.putAnalyticsAttribute("TripID", tripUUID);
    }
}
