/*
 * Runs one workout trip as an Android foreground service, from start through pause, resume,
 * suspend and save or discard. startCalleVelService starts the service; onStartCommand then either
 * creates a new ActiveTrip or rebuilds one from the database after a restart. start() runs once
 * any countdown has finished and wires up location updates, heart rate sampling, audio cues,
 * workouts, widget and wearable updates and live tracking. Each location fix goes through
 * onLocationChanged, the point filters and auto-pause checks, then addPoint or savePoint, and
 * database writes are queued on a background handler thread. The static status and currentTrip are
 * shared with callers, and onDestroy tears everything down and sets POST_TRACK so a new trip can
 * start.
 */
package com.ixmevel.callevel.services;
import com.ixmevel.callevel.services.livetrip.PointFilterManager;
import com.ixmevel.callevel.services.livetrip.CountdownTickHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.CalleVelIntent;
import com.ixmevel.callevel.CalleVelIntentFilter;
import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.AudioCueList;
import com.ixmevel.callevel.audiocue.AudioCueManager;
import com.ixmevel.callevel.audiocue.FunAudioCue;
import com.ixmevel.callevel.audiocue.IAudioCueManager;
import com.ixmevel.callevel.audiocue.ResourceAudioCue;
import com.ixmevel.callevel.audiocue.WorkoutSummaryCue;
import com.ixmevel.callevel.audiocue.runningClasses.ClassAudioCueManager;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.bluetooth.TripHeartRateObservable;
import com.ixmevel.callevel.coaching.RxWorkout;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.eventlogging.ErrorCategory;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.io.sync.DeleteTripAsyncTask;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.logging.TripAnalyticsUtil;
import com.ixmevel.callevel.mock.MockGpsLocationProvider;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.model.SplitsManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.model.TripPointFactory;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.pebble.PebbleClient;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.samsung.NavigationEvent;
import com.ixmevel.callevel.services.livetrip.pointconsumers.DefaultPointConsumerFactory;
import com.ixmevel.callevel.services.livetrip.pointconsumers.PointConsumer;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.trips.GoogleFitnessAdapter;
import com.ixmevel.callevel.trips.StepsUtils;
import com.ixmevel.callevel.trips.TrackingMode;
import com.ixmevel.callevel.uom.Time;
import com.ixmevel.callevel.util.AnalyticsUtils;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.core.util.LifeCycleUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.PointUtils;
import com.ixmevel.callevel.util.SDKVersionHelper;
import com.ixmevel.callevel.util.StatsUtil;
import com.ixmevel.callevel.wear.WearClientManager;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.ixmevel.callevel.api.responses.AddPointsResponse;
import com.ixmevel.callevel.api.responses.NewTripResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;
import com.ixmevel.callevel.widget.TrackingWidget;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements Runnable so that run(), posted on updateHandler, refreshes the tracking widget once a
 * second. The sports-state and Google API callback interfaces let an external watch client and the
 * wearable connection drive pause, resume and trip updates.
 */
public class CalleVelService extends Service implements PebbleClient.SportsStateListener,
                    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, Runnable {

    //--- Service/Trip States ---
    public enum Status {
        /**
         * Initial state. startCalleVelService resets to it, and it only lets a new start through
         * from here or from POST_TRACK.
         */
        PRE_TRACK,
        /**
         * Set by onStartCommand, unless a restored trip's last point was a pause point, and by
         * resumeActivity. While in this state getNextPointType types points and onLocationChanged
         * adds unfiltered fixes to the trip.
         */
        TRACKING,
        /**
         * Set in onDestroy. Like PRE_TRACK, it is a state from which startCalleVelService may
         * begin a new trip.
         */
        POST_TRACK,
        /**
         * Set by pauseActivity and by a restore whose last stored point is a PausePoint. Fixes are
         * still filtered in this state so onLocationChanged can auto-resume.
         */
        PAUSED,
        /**
         * Set by suspendActivity after location updates are unregistered. resumeActivity from here
         * re-registers them and deletes the stop event instead of recording a resume.
         */
        SUSPENDED;

        public boolean isTracking() {
            return this == TRACKING;
        }

        public boolean isPaused() {
            return this == PAUSED;
        }

        public boolean isSuspended() {
            return this == SUSPENDED;
        }
    }

    /**
     * Created in start() on pointAndEventHandlerThread. savePoint, createTripData, removeTripData
     * and live-trip reporting all post to it, so database writes run off the main thread in the
     * order they were posted. Those methods need start() to have run first, because this field is
     * null until then.
     */
    private Handler pointAndEventHandler;
    private HandlerThread pointAndEventHandlerThread;

    // Current status
    private static Status status = Status.PRE_TRACK;

    /**
     * Set in start(); the heart-rate search helpers also create it on demand if it is still null.
     */
    private BluetoothDeviceManager btManager;
    private TripHeartRateObservable heartRateListener;
    private Subscription heartRateSubscription;
    /**
     * Running total of every heart-rate sample kept in start(). Each new sample divides it by the
     * trip's sample count to give the average, for example 140 + 150 + 160 = 450, and 450 / 3 =
     * 150.
     */
    private int heartRateSum;

    // Current Trip
    private static ActiveTrip currentTrip;

    // Point Expecting Next
    // used when next point is supposed
    // to be of certain type
    private BaseTripPoint.PointType pointTypeNeeded;

    // last point
    private TripPoint previousPoint;

    // Managers
    private RKPreferenceManager preferenceManager;
    /**
     * Shared singleton. onCreate calls calcNewTrip with the user's unit setting, and start() and
     * updateSplitsWithPoint feed it the current trip.
     */
    private SplitsManager splitsManager;
    private StepsUtils stepsUtils;
    /**
     * Rebuilt by initializePointFilters on every onStartCommand, so each run of the service, fresh
     * or restored, starts with new filter state.
     */
    private PointFilterManager pointFilterManager;
    /**
     * Chosen in start(): a class-specific manager for running classes and AudioCueManager
     * otherwise. It stays null before start(), which is why most callers check it first.
     */
    private IAudioCueManager audioCueManager;
    /**
     * Only created in onCreate when live tracking is enabled. The live-trip code that uses it runs
     * only in that case.
     */
    private RKWebClient rkWebClient;

    // Listeners
    private PowerManager.WakeLock wakeLock;
    /**
     * Absent while not registered. registerForLocationUpdates replaces it and
     * unregisterLocationUpdates unsubscribes it and sets it back to absent.
     */
    private Optional<Subscription> locationSubscription = Optional.absent();

    /**
     * Registered in onCreate for device idle-mode changes and unregistered in onDestroy only if it
     * was created.
     */
    private IdleModeBroadcastReceiver idleModeBroadcastReceiver;
    private ServiceNotificationReceiver notificationReceiver = new ServiceNotificationReceiver();
    private NavigationEventBroadcastReceiver navigationEventBroadcastReceiver = new NavigationEventBroadcastReceiver();
    private TripUpdatedEventReceiver tripUpdatedEventReceiver = new TripUpdatedEventReceiver();
    private ScreenReceiver screenReceiver = new ScreenReceiver();

    // Lifecycle counters
    public static int onStartCommandCount = 0;
    /**
     * Together with onStartCommandCount these counters go up in the matching lifecycle callbacks
     * and are all set back to zero in stopCalleVelService.
     */
    public static int onDestroyCount = 0;
    public static int onBindCount = 0;
    public static int onUnbindCount = 0;
    public static int onRebindCount = 0;
    public static int onCreateCount = 0;

    /**
     * Counts starts accepted by startCalleVelService; numTripsSaved counts calls to saveActivity.
     * Neither is reset anywhere in this class.
     */
    public static int numTripsAttempted = 0;
    public static int numTripsSaved = 0;
    /**
     * Static countdown ticks left before start() runs. onStartCommand loads it from preferences
     * for a new trip when the countdown is enabled. CountdownRunnable decrements it, and
     * ServiceNotificationReceiver ignores pause requests while it is above zero.
     */
    private static int countdownCount;

    /**
     * Delay in ms between countdown ticks at normal speed; resetCountdownSpeed restores it.
     */
    private final int originalCountdownSpeed = 1000; // 1 second countdown
    private final int fastCountdownSpeed = 200; // .2 second countdown
    /**
     * Delay used when the next countdown tick is posted. setFastCountdownSpeed drops it to 200 ms,
     * so a three-tick countdown takes about 0.6 s instead of 3 s.
     */
    private int currentCountdownSpeed = originalCountdownSpeed; // starting speed.

    /**
     * Holds Rx subscriptions made for live-trip creation and adaptive-workout lookups; onDestroy
     * clears them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /** Stuff needed for Live Tracking **/
    private boolean liveTracking;
    /**
     * Milliseconds between the destroy time stored by onDestroy and the restart in onStartCommand.
     * start() reports it, raw and bucketed, in the restore event.
     */
    private long serviceDestroyTimeDiff;

    private MockGpsLocationProvider mockGpsLocationProvider;

    // Variables for Live Tracking
    private Runnable liveTrackingRunnable;
    /**
     * Snapshots of the local and remote trip ids taken by startReportingLiveTripPoints. The
     * reporting loop reads these rather than currentTrip, so it can still flush after onDestroy
     * clears the trip.
     */
    private Optional<Long> liveTrackingTripId = Optional.absent();
    private Optional<Long> liveTrackingExtTripId = Optional.absent();

    private PebbleClient pebbleClient;

    /**
     * Set in start() from the selected template, Rx or adaptive workout. It is paused, resumed and
     * stopped together with the trip.
     */
    private Workout currentWorkout;
    /**
     * Tells saveActivity to take the adaptive-workout association path instead of the Rx one. It
     * is set in start() when the adaptive lookup emits.
     */
    private boolean workoutIsAdaptiveWorkout;

    /**
     * True from an auto-pause in onLocationChanged until the next resumeActivity. It decides which
     * location pauseActivity records and whether a new fix may auto-resume the trip.
     */
    private boolean autoPaused;
    private boolean autoPauseEnabled;
    /**
     * Only created when autoPauseEnabled is true; every use checks that flag first.
     */
    private AutoPauseEvaluator autoPauseEvaluator;
    /**
     * Decided once per trip by initializePointFilters and kept in preferences. When true, filtered
     * points of type F_MD are also saved.
     */
    private boolean shouldSendMdPointsForCurrentTrip = false;

    // Intent Bindings
    private final CalleVelServiceBinder calleVelServiceBinder = new CalleVelServiceBinder();

    // Location info
    private Optional<Location> previousPointLocation = Optional.absent();
    /**
     * Last fix that passed the filters unfiltered, or was filtered as F_MD. pauseActivity and
     * resumeActivity use it as the location of the pause or resume point.
     */
    private Optional<Location> previousNonFilteredOrFMDLocation = Optional.absent();

    /**
     * this might be the same as previousPointLocation, but it's
     * possible that this location is a point that was needed
     * at 0 speed or a turn location
     **/
    private Optional<Location> autoPauseLocation = Optional.absent();

    // Handler for the periodic widget update
    private Handler updateHandler;
    /**
     * Drives RemoteViewUpdater once a second. It is stopped on pause and suspend and restarted on
     * resume.
     */
    private Handler remoteViewUpdateHandler;
    private RemoteViewUpdater remoteViewUpdater;

    /**
     * wearableManager is the shared wearable hub. wearClientManager is added to it once
     * googleApiClient connects, and removed in onDestroy.
     */
    private RKWearableManager wearableManager;
    private WearClientManager wearClientManager;
    private GoogleApiClient googleApiClient;

    private GoogleFitnessAdapter fitnessAdapter;
    /**
     * Set when saveActivity posts the trip summary to the fitness adapter, so onDestroy does not
     * post it a second time.
     */
    private boolean fitnessSummaryPosted;

    // Will be used for queuing countdown timer events
    private Handler countdownHandler;
    /**
     * Created in onStartCommand only when a countdown is needed. onDestroy removes it from
     * countdownHandler if the handler exists.
     */
    private Runnable countdownRunnable;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Created in onCreate and cleared in onDestroy. Every countdown tick is passed to each handler
     * in the list.
     */
    private List<CountdownTickHandler> countdownTickHandlerList;

    /**
     * Each consumer sees every unfiltered point while tracking, together with the previous point,
     * before addPoint stores it.
     */
    private final List<PointConsumer> pointConsumers = DefaultPointConsumerFactory.buildPointConsumers();

    /**
     * CountdownRunnable -- Runnable for Countdown Timer
     */
    private class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // Pre-decrements, so starting from 3 the ticks leave 2 and 1 and reschedule, and the
            // third tick reaches 0 and calls start() as a fresh, unpaused start instead of posting
            // again.
            if(--countdownCount > 0) {
                countdownHandler.postDelayed(this, currentCountdownSpeed);
            } else {
                start(false, false);
            }

            // Handlers are told after the reschedule or the start, so on the last tick they get 0
            // and start() has already run.
            for (CountdownTickHandler handler : countdownTickHandlerList) {
                handler.handleTick(countdownCount);
            }

        }
    }

    private class NavigationEventBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps a named navigation event from a local broadcast onto save, pause, resume or
            // stop. actionSource tells a stop that came from the watch apart from other stops.
            String eventName = intent.getStringExtra("callevel.intent.extra.navigationEvent");
            String actionSource = intent.getStringExtra("callevel.intent.extra.actionSource");
            try {
                NavigationEvent event = NavigationEvent.fromName(eventName);
                switch (event) {
                    // Saves without the send flag; a stop from the watch below saves with it.
                    case TRIP_SUMMARY:
                        saveActivity(false);
                        break;
                    case PAUSE_TRIP:
                        pauseActivity();
                        break;
                    case RESUME_TRIP:
                        resumeActivity();
                        break;
                    case STOP_TRIP:
                        // A stop from the wearable saves right away; other sources only suspend
                        if(actionSource != null && "wearSource".equals(actionSource)) {
                            suspendActivity(false); // no need to play suspend cue again
                            saveActivity(true);
                        } else {
                            // Any other source only suspends, with the cue, so the trip can still
                            // be saved or resumed afterwards.
                            suspendActivity(true);
                        }
                        break;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException thrown while parsing or handling the event is
                // logged, and the broadcast is otherwise ignored.
                LogUtil.e("CalleVelService", "Failed to process navigation event", e);
            }
        }
    }

    private class TripUpdatedEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the broadcast trip's UUID matches the current trip. TRIP_STARTED
            // marks external GPS as associated, which stops tempStopActivity from sending a stop
            // to the watch client. TRIP_STOPPED suspends without a cue and then saves with
            // sending.
            ExternalTripUpdateType tripUpdateType = (ExternalTripUpdateType) intent.getSerializableExtra("callevel.intent.extra.tripUpdateType");
            if(tripUpdateType.equals(ExternalTripUpdateType.TRIP_STARTED)) {
                Trip trip = intent.getParcelableExtra("callevel.intent.extra.trip");
                if(currentTrip != null && trip.getUuid().equals(currentTrip.getUuid())) {
                    currentTrip.setExternalGpsAssociated(true);
                }
            } else if(tripUpdateType.equals(ExternalTripUpdateType.TRIP_STOPPED)) {
                Trip trip = intent.getParcelableExtra("callevel.intent.extra.trip");
                if(currentTrip != null && trip.getUuid().equals(currentTrip.getUuid())) {
                    suspendActivity(false);
                    saveActivity(true);
                }
            }
        }
    }

    private class ServiceNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles pause and resume from both the plain actions and the notification actions.
            // The notification variants also log a click event first.
            String intentAction = intent.getAction();

            if(intentAction.equals("callevel.intent.action.pauseActivity") ||
               intentAction.equals("callevel.intent.action.notification.pauseActivity")) {

                if (intentAction.equals("callevel.intent.action.notification.pauseActivity")) {
                    EventLogger.getInstance(CalleVelService.this)
                            .logClickEvent("Pause", "Notification");
                }

                // Pause is ignored while the countdown is still running, because the trip has not
                // started yet; resume has no such guard.
                if (countdownCount <= 0) {
                    pauseActivity();
                }
            } else if(intentAction.equals("callevel.intent.action.resumeActivity") ||
                      intentAction.equals("callevel.intent.action.notification.resumeActivity")) {

                if (intentAction.equals("callevel.intent.action.notification.resumeActivity")) {
                    EventLogger.getInstance(CalleVelService.this)
                            .logClickEvent("Resume", "Notification");
                }

                resumeActivity();
            }
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // updateHandler is null until start(), so screen events before then do nothing.
            // Screen-on posts run() at once, and run() then repeats every second; screen-off
            // removes the pending posts, which stops widget updates.
            if(updateHandler != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    updateHandler.post(CalleVelService.this); // Start updating the tracking widget
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    updateHandler.removeCallbacks(CalleVelService.this); // Stop updating the tracking widget
                }
            }
        }
    }

    /**
     * RemoteViewUpdater - Updater (Runnable) for RemoteViews
     */
    private class RemoteViewUpdater implements Runnable {
        @Override
        public void run() {
            // Reschedules first, so the one-second loop keeps going even if the work below throws.
            // The trip update is sent to wearables even when currentTrip is null.
            remoteViewUpdateHandler.postDelayed(this, 1000);

            if(currentTrip != null) {
                splitsManager.handleTick(currentTrip);
            }

            wearableManager.sendTripUpdate(currentTrip);
        }
    }

    /**
     * Returned from onBind so that bound clients can call the public methods on this service
     * directly.
     */
    public class CalleVelServiceBinder extends Binder {
        public CalleVelService getService() {
            return CalleVelService.this;
        }
    }

    /** Interface for Pebble Timeline Sports Mode Status **/
    @Override
    public void onSportsStateInit() {
        // No Action on init
    }

    /**
     * Only acts when the trip is PAUSED; the analytics event is logged only when a resume actually
     * happens.
     */
    @Override
    public void onSportsStateRunning() {
      // CalleVelService may be paused and in that case
      // Resume it on request
      if(Status.PAUSED == CalleVelService.this.getStatus() ){
         CalleVelService.this.resumeActivity();

          // Log GA Event
          HashMap<String, String> eventAttributes = new HashMap<>();
          eventAttributes.put("GA_VALUE", "Sucessfully");
          PebbleClient.logEvent(getApplicationContext(), "Pause/Resume Button Pushed", eventAttributes);
      }
    }

    @Override
    public void onSportsStatePaused() {

         // Only pauses from TRACKING, so a pause request while suspended or already paused is
         // ignored.
         if(Status.TRACKING == CalleVelService.this.getStatus()) {
            CalleVelService.this.pauseActivity();

             // Log GA Event
             HashMap<String, String> eventAttributes = new HashMap<>();
             eventAttributes.put("GA_VALUE", "Sucessfully");
             PebbleClient.logEvent(getApplicationContext(), "Pause/Resume Button Pushed", eventAttributes);
         }
    }

    @Override
    public void onSportsStateEnd() {
        // No action on end
    }



    /**
     * getNextPointType - gets the next trip point type
     *
     * @return nextPoint's TripPoint type
     */
    private BaseTripPoint.PointType getNextPointType() {
        // While tracking, the first point of a trip is always a StartPoint. Otherwise a pending
        // pointTypeNeeded, left by a pause or resume that had no location, is used once and
        // cleared. In every other case the point is a plain TripPoint.
        if(status == Status.TRACKING) {
            if(currentTrip.getPointCount() <= 0) {

                return BaseTripPoint.PointType.StartPoint;
            }
            if(pointTypeNeeded != null) {
                final BaseTripPoint.PointType type = pointTypeNeeded;
                pointTypeNeeded = null;
                return type;
            }
        }
        return BaseTripPoint.PointType.TripPoint;
    }

    /**
     * Makes sure all the flags get set and the trip is started
     */
    private void start(boolean restoring, boolean startPaused) {

        // Cleared here and set again by saveActivity and discardActivity, so the preference stays
        // false for as long as the trip is in progress.
        preferenceManager.setSuccesfullyCompletedTrip(false);

        TrackingWidget.setActivityStarted(this);

        // The mock provider feeds simulated fixes only when mock GPS is enabled for this build
        // type; onDestroy and suspendActivity stop it.
        if(RKConstants.isMockGPSEnabled("release")) {
            mockGpsLocationProvider = new MockGpsLocationProvider(this, "gps", false, false, 25D);
            mockGpsLocationProvider.start();
        }

        // Start the handler thread for processing trip points and events
        pointAndEventHandlerThread = new HandlerThread("Point / Event Handler");
        pointAndEventHandlerThread.start();
        pointAndEventHandler = new Handler(pointAndEventHandlerThread.getLooper());

        btManager = BluetoothDeviceManager.getInstance(this);

        // Searches for heart-rate devices only when the app is in the background; saveActivity
        // stops the search under the same condition.
        if(!LifeCycleUtil.getInstance().applicationIsInForeground()) {
            beginHeartRateSearching();
        }

        // The suppliers read currentTrip each time they are called, so they follow whichever trip
        // is current.
        heartRateListener = new TripHeartRateObservable(btManager,
                () -> currentTrip.getUuid(),
                () -> currentTrip.getElapsedTimeInMilliseconds());

        // Takes at most one reading every 5 seconds, and only while TRACKING. Each kept sample is
        // added to the trip, updates the running average and is saved.
        heartRateSubscription = heartRateListener.heartRateDataObservable()
                .sample(5L, TimeUnit.SECONDS)
                .filter(hrd -> status == Status.TRACKING)
                .subscribeOn(Schedulers.io())
                .subscribe(hrd -> {
                    currentTrip.addHeartRateData(hrd);

                    heartRateSum += hrd.getHeartRate();
                    currentTrip.setAverageHeartRate(heartRateSum / currentTrip.getHeartRateData().size());
                    hrd.save(CalleVelService.this.getApplicationContext());
                });

        // Handle Start for Current Trip
        if(currentTrip.getActivityType().hasStrides()) {
            if (stepsUtils == null) {
                stepsUtils = new StepsUtils(getApplicationContext(), currentTrip);
            }
            stepsUtils.startTrackingCadence();
        }

        registerForLocationUpdates();

        // Connects only if not already connected or connecting; onConnected then sets up the
        // wearable client.
        if(!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }

        // Load Workout if appropriate....don't load a workout if we're restoring
        if(!restoring && !currentTrip.isRunningClass()) {
            final Long workoutId = preferenceManager.getWorkoutId();
            final UUID rxWorkoutUUID = preferenceManager.getRxWorkoutSelectedWorkoutId();
            if(workoutId != null) {
                final DatabaseManager dbManager = DatabaseManager.openDatabase(this);
                final Workout workout = dbManager.getWorkoutById(workoutId);

                if(workout == null) {
                    preferenceManager.removeWorkoutId();
                } else {
                    workoutIsAdaptiveWorkout = false;
                    // If the adaptive lookup emits before the check below, that adaptive workout
                    // is used and the flag is set. Otherwise the template is cloned.
                    new AdaptiveWorkoutDatabaseManager(getApplicationContext()).getAdaptiveWorkout(workoutId).subscribe(
                            adaptiveWorkout -> {
                                currentWorkout = adaptiveWorkout;
                                workoutIsAdaptiveWorkout = true;
                            },
                            e -> LogUtil.w("CalleVelService", "Error getting adaptive workout with id=" + workoutId, e)
                    );
                    if(!workoutIsAdaptiveWorkout) {
                        currentWorkout = dbManager.cloneTemplateWorkout(workout);
                    }

                }
            } else if(rxWorkoutUUID != null) {
                // clone the selected Rx workout, or clear the selection if it no longer exists
                RxWorkout rxWorkoutFromUuid = RXWorkoutsManager.getInstance(getApplicationContext()).getRxWorkout(rxWorkoutUUID);

                if (rxWorkoutFromUuid != null) {
                    currentWorkout = DatabaseManager.openDatabase(this).cloneTemplateWorkout(rxWorkoutFromUuid.getWorkout());
                } else {
                    preferenceManager.setRxWorkoutSelectedWorkoutId(null);
                }
            }

            // Called even when no workout was found, so the trip's workout matches currentWorkout,
            // possibly null.
            currentTrip.setWorkout(currentWorkout);
        }

        // A restored paused trip keeps its timer stopped until resumeActivity.
        if (!startPaused) {
            currentTrip.resume();
        }

        LogUtil.d("CalleVelService", "Current trip is resumed (start method) - Quinby");

        // Persisted so that a restart in onStartCommand can rebuild the trip clock.
        preferenceManager.setCurrentTripBaseRealTime(currentTrip.getBaseRealTime());

        // see if we need to set the scheduled class id on the current trip
        if(currentTrip.getScheduledClassId() == -1 && preferenceManager.getScheduledClassId() != null) {
            currentTrip.setScheduledClassId(preferenceManager.getScheduledClassId());
        }

        splitsManager.configureSplitsForWorkout(currentTrip);
        // Sets the baseline for split updates to the current elapsed time, so the first split
        // update measures from here.
        currentTrip.setElapsedTimeForLastSplitUpdate(currentTrip.getElapsedTimeInMilliseconds());

        final String runningClassId = currentTrip.getRunningClassId();
        if(currentTrip.isRunningClass()){
            // When restoring, the class cue manager is told the current elapsed seconds, so class
            // cues carry on from that point of the trip and do not start over.
            Optional<Long> startingPointInSeconds = restoring ? Optional.of( currentTrip.getElapsedTimeInSeconds()) : Optional.absent();
            audioCueManager = ClassAudioCueManager.create(getApplicationContext(), runningClassId, ()-> currentTrip.getElapsedTimeInSeconds(), startingPointInSeconds);
        } else {
            audioCueManager = new AudioCueManager(this, currentTrip);
        }

        audioCueManager.startAudioCues();

        // Both one-second loops are started here: run() refreshes the widget, and
        // RemoteViewUpdater handles split ticks and wearable updates.
        updateHandler = new Handler();
        updateHandler.postDelayed(this, 1000);
        wearableManager.sendTripStart(currentTrip);

        remoteViewUpdateHandler = new Handler();
        remoteViewUpdater = new RemoteViewUpdater();
        remoteViewUpdateHandler.postDelayed(remoteViewUpdater, 1000);

        // Set the State to Running when we start CalleVel after the 3 2 1 countdown
        pebbleClient = PebbleClient.getInstance(this);
        // The watch client is started only if the device supports it and is connected; onDestroy
        // stops and unregisters it.
        if (pebbleClient.deviceSupportsCalleVel() && pebbleClient.isDeviceConnected()) {
            pebbleClient.startCalleVel();
            pebbleClient.startUpdatingDevice(currentTrip);
            pebbleClient.registerSportsStateListener(this);
        }

        // The start event is written only once per trip, so a restore that already has one does
        // not add a duplicate.
        if(!DatabaseManager.openDatabase(this).tripHasDataPoint(currentTrip.getUuid(), RKTripEventData.RKTripDataPoint.RKTripDataPointStart)) {
            // The time of the origin data point is overridden to 0
            createTripData(RKTripEventData.RKTripDataPoint.RKTripDataPointStart, Optional.of(0L));
        }

        if(!restoring) {
            // For a new trip with no location yet, the last known fix is used as a start point,
            // but only if it is newer than app launch, so a stale fix from before launch is
            // dropped.
            if(!previousPointLocation.isPresent()) {
                previousPointLocation = RKLocationManager.getInstance().getLastLocation();

                Date appLaunchTime = CalleVelApplication.getAppLaunchTime();

                if(previousPointLocation.isPresent() && appLaunchTime != null &&
                        appLaunchTime.before(new Date(previousPointLocation.get().getTime()))) {
                    TripPoint starTripPoint = pointFromLocation(previousPointLocation.get(), BaseTripPoint.PointType.StartPoint);

                    TripPoint filteredPoint = pointFilterManager.applyFilters(starTripPoint);

                    // The filter can return null, which drops the point. A filtered point is only
                    // saved, while an unfiltered one updates splits and is added to the trip.
                    if(filteredPoint != null) {
                        if(!filteredPoint.isFiltered()) {
                            updateSplitsWithPoint(filteredPoint);
                            addPoint(filteredPoint);
                        } else {
                            savePoint(filteredPoint);
                        }
                    }
                } else {
                    previousPointLocation = Optional.absent();
                }
            }


            // Without a workout the start cue list is played, with a fun cue added when a
            // non-default cue set is chosen. A workout instead starts itself and plays its own
            // cues.
            if(currentWorkout == null) {
                // play cue for come on lets go
                AudioCueList audioCueList = new AudioCueList();
                audioCueList.add(new ResourceAudioCue(2131886084));

                if(!preferenceManager.audioCueSetIsDefault()){
                    audioCueList.add(FunAudioCue.getNewFunCue());
                }

                if(currentTrip.getWorkout() != null && PaceAcademyManager.getInstance(this).isFinal5k(currentTrip.getWorkout().getUniqueId())){
                    audioCueList.add(new ResourceAudioCue(2131886239));
                }
                audioCueManager.playAudioCue(audioCueList, currentTrip.isAllowFunCues());
            } else {
                currentWorkout.start(this, currentTrip);
            }

            // Runs on an IO thread. A positive leftover live-trip id means unsent data from
            // before, so the new local trip is deleted and takes over the old remote id and UUID,
            // and the stored live-trip preferences are reset. The server then creates the live
            // trip, and its interval and trip id start point reporting.
            if(liveTracking) {
                AsyncUtils.runAsyncIo(() -> {

                    // See if we have any left over, unsent data
                    if (RKPreferenceManager.getInstance(getApplicationContext()).getLiveTrackingTripId() > -1) {
                        DatabaseManager.openDatabase(getApplicationContext()).deleteTrip(currentTrip);

                        // Copy the trip ID info to the current trip
                        currentTrip.setExtTripId(preferenceManager.getLiveTrackingTripId());
                        currentTrip.setUuid(UUID.fromString(preferenceManager.getLiveTrackingTripUuid()));
                        preferenceManager.setLiveTrackingTripId(-1);
                        preferenceManager.setLiveTrackingTripUuid("");
                        preferenceManager.setLiveTrackingTimestamp(-1);
                        preferenceManager.setLiveTrackingUrl("");
                    }

                    Subscription subscription = TripManager.getInstance(this)
                            .startNewLiveTrip(currentTrip)
                            .subscribeOn(Schedulers.io())
                            .flatMap(RKWebClient.webResultValidation())
                            .cast(NewTripResponse.class)
                            .subscribe(newTripResponse -> {
                                preferenceManager.setLiveTrackingUpdateInterval(newTripResponse.getUpdateInterval());

                                currentTrip.setExtTripId(newTripResponse.getTripID());
                                startReportingLiveTripPoints(newTripResponse.getUpdateInterval());
                                DatabaseManager.openDatabase(getApplicationContext()).saveTrip(currentTrip);
                            }, e -> LogUtil.e("CalleVelService", e));
                    subscriptions.add(subscription);
                }
                );
            }
        } else {

            // set the previous point if appropriate
            if(previousPoint != null) {
                // Set the previous point for the current location
                previousPointLocation = RKLocationManager.getInstance().getLastLocation();
            }

            // See if it's time to start checking for sending live updates
            if(liveTracking) {
                // Reporting carries on at the interval saved when the live trip was first created.
                startReportingLiveTripPoints(preferenceManager.getLiveTrackingUpdateInterval());
            }

            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("Trip Has Workout", (currentWorkout != null) ? "True" : "False");
            // serviceDestroyTimeDiff is in ms, so it is divided by 1000 to get the seconds the
            // bucket expects.
            attributes.put("Time To Restore", getServiceRestartTimeBucket(serviceDestroyTimeDiff / 1000));
            attributes.put("Time To Restore (Raw)", Long.toString(serviceDestroyTimeDiff));

            EventLogger.getInstance(this).logEvent("Trip Restored", EventType.START,
                    Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(attributes), Optional.absent());
        }
    }

    /**
     * Starts the service with the given training session, route, wear trip and running class.
     *
     * @param context
     * @param trainingSessionId - only passed on when greater than -1
     */
    public static void startCalleVelService(Context context, long trainingSessionId, long routeId, Trip skeletonWearTrip, String runningClassId, long classEndTimestamp) {
        // Locked on the class so that two callers cannot both pass the status check. A call made
        // while tracking, paused or suspended returns without doing anything.
        synchronized (CalleVelService.class) {
            if (getStatus() != Status.PRE_TRACK && getStatus() != Status.POST_TRACK) {
                return;
            }

            LogUtil.d("CalleVelService", "Starting CalleVelService");

            numTripsAttempted++;

            Context appContext = context.getApplicationContext();

            // Require user to reset before tracking again
            status = Status.PRE_TRACK;

            final Intent intent = new Intent(appContext, CalleVelService.class);

            intent.putExtra("RouteId", routeId);
            intent.putExtra("runningClassId", runningClassId);
            intent.putExtra("runningClassEndTime", classEndTimestamp);
            // The extra is left out when the id is not positive, so onStartCommand's default of -1
            // applies.
            if (trainingSessionId > -1) {
                intent.putExtra("trainingSessionId", trainingSessionId);
            }
            if (skeletonWearTrip != null) {
                intent.putExtra("SkeletonWearTrip", skeletonWearTrip);
            }

            intent.setAction("CalleVelService");

            startRKService(intent, appContext);
        }
    }
    public static void startCalleVelService(Context context, Long coachId, Long routeId) {
        // coachId is passed as the training session id, with no wearable skeleton trip and no
        // running class.
        startCalleVelService(context, coachId, routeId, null, null, 0L);
    }
    public static void startCalleVelService(Context context, Long coachId, Long routeId, String runningClassId, long classEndTimestamp) {
        startCalleVelService(context, coachId, routeId, null, runningClassId, classEndTimestamp);
    }

    /**
     * From Android O a service started in the background must use startForegroundService and then
     * call startForeground promptly; onStartCommand does this through setNotification.
     */
    @SuppressLint("NewApi")
    private static void startRKService(final Intent intent, final Context context) {
        if (SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(Build.VERSION_CODES.O)) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static void stopCalleVelService(Context context) {
        LogUtil.d("CalleVelService", "Attempting to stop CalleVelService");
        final Context appContext = context.getApplicationContext();
        final Intent intent = new Intent(appContext, CalleVelService.class);

        // stopService returns false when no such service was running; this is only logged.
        if (!appContext.stopService(intent)) {
            LogUtil.w("CalleVelService", "Failed to stop CalleVelService");
        }

        // Reset lifecycle counters
        onStartCommandCount = 0;
        onDestroyCount = 0;
        onBindCount = 0;
        onUnbindCount = 0;
        onRebindCount = 0;
        onCreateCount = 0;
    }

    @SuppressLint("WakelockTimeout")
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CalleVelService: Wakelock");
            wakeLock.acquire();
        }
    }

    /**
     * Pause
     */
    private void tempStopActivity() {
        // Stops the trip timer and persists the elapsed time so far, so a restart can continue the
        // clock. It needs wakeLock to exist, which onStartCommand's acquireWakeLock provides.
        currentTrip.suspend();
        preferenceManager.setCurrentTripPreviousElapsedTime(currentTrip.getPreviousElapsedTimeInMs());

        if ( audioCueManager != null ) {
            audioCueManager.pauseAudioCues();
        }

        if ( currentWorkout != null ) {
            currentWorkout.pause();
        }

        if ( wakeLock.isHeld() ) {
            wakeLock.release();
        }

        // The stop is not sent to the watch client when an external GPS trip has been associated
        // with this trip.
        if ( wearClientManager != null && !currentTrip.getExternalGpsAssociated() ) {
            wearClientManager.sendDataItemTripStop(currentTrip.getUuid());
        }
    }

    /**
     * Public API so other methods can determine the current state of the service
     * @return current status of the service (PRE_TRACK, TRACKING, POST_TRACK, PAUSED, SUSPENDED)
     */
    public static Status getStatus() {
        return status;
    }

    /**
     * Get current activity information
     *
     * @return current activity  or null
     */
    public static ActiveTrip getCurrentTrip() {
        // Null before onStartCommand creates or restores a trip, and again after onDestroy.
        return currentTrip;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // While a client is bound the notification is removed. onUnbind puts it back and returns
        // true, so the next bind goes through onRebind.
        onBindCount++;
        clearNotification();
        return calleVelServiceBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        onRebindCount++;
        clearNotification();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Runs once the Wearable API is connected. It registers a wear client with the wearable
        // manager and resends the trip start.
        wearClientManager = new WearClientManager(getApplicationContext());
        wearClientManager.setGoogleApiClient(googleApiClient);
        wearableManager.addConnectedDevice(wearClientManager);
        wearableManager.setup();
        wearableManager.sendTripStart(currentTrip);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.d("CalleVelService", "Google Play Services connection failed.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtil.d("CalleVelService", "Google Play Services connection suspended.");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onCreateCount++;

        // Remember a location permission that was granted outside the location manager
        if (!RKLocationManager.isLocationPermissionGranted()) {
            int locationPermission = ContextCompat.checkSelfPermission(CalleVelService.this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                RKLocationManager.setLocationPermissionGranted(true);
            }
        }

        preferenceManager = RKPreferenceManager.getInstance(this);

        // Live tracking and auto-pause are read once here, so changing those settings mid-trip has
        // no effect until a new service instance.
        liveTracking = preferenceManager.getRKLiveTracking();
        autoPauseEnabled = preferenceManager.getAutoPause();
        if (liveTracking) {
            rkWebClient = new RKWebClient(this);
        }

        if(autoPauseEnabled) {
            autoPauseEvaluator = new AutoPauseEvaluator();
        }

        countdownTickHandlerList = new ArrayList<>();

        // Setup Service's Wearable Manager
        wearableManager = RKWearableManager.getInstance(getApplicationContext());

        // Google API client for the wearable connection
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                                                            .addOnConnectionFailedListener(this)
                                                            .addApi(Wearable.API).build();
        // Create a Splits Manager
        splitsManager = SplitsManager.getInstance();
        // Resets split tracking for a new trip in the user's units.
        splitsManager.calcNewTrip(preferenceManager.getMetricUnits());

        // Setup our intent action filters for trip controls
        IntentFilter actionPauseFilter = new CalleVelIntentFilter("callevel.intent.action.pauseActivity");
        actionPauseFilter.addAction("callevel.intent.action.resumeActivity");

        actionPauseFilter.addAction("callevel.intent.action.notification.pauseActivity");
        actionPauseFilter.addAction("callevel.intent.action.notification.resumeActivity");

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        // Setup our event broadcast receivers
        localBroadcastManager.registerReceiver(navigationEventBroadcastReceiver,
                new CalleVelIntentFilter("callevel.intent.action.navigationEvent"));

        localBroadcastManager.registerReceiver(tripUpdatedEventReceiver,
                new CalleVelIntentFilter("callevel.intent.action.externalTripUpdated"));

        registerReceiver(screenReceiver, screenFilter);
        registerReceiver(notificationReceiver, actionPauseFilter);
        registerIdleModeBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        onDestroyCount++;

        LogUtil.d("CalleVelService", "Ending trip");

        // Timing is saved before currentTrip is cleared below, so a restart with a null intent can
        // rebuild the trip clock.
        if (currentTrip != null) {
            preferenceManager.setCurrentTripPreviousElapsedTime(currentTrip.getPreviousElapsedTimeInMs());
            preferenceManager.setCurrentTripBaseRealTime(currentTrip.getBaseRealTime());
        }

        // onStartCommand subtracts this from the restart time to get serviceDestroyTimeDiff.
        preferenceManager.setRkServiceDestroyTime(new Date().getTime());

        Map<String, String> attributes = new HashMap<>();
        attributes.put("Tracking Status", status.toString());
        EventLogger.getInstance(this).logEvent("Trip Stopped", EventType.UNKNOWN,
                Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(attributes), Optional.absent());

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (RKConstants.isMockGPSEnabled("release") && mockGpsLocationProvider != null) {
            mockGpsLocationProvider.stop();
        }

        // From here on, onLocationChanged drops incoming points, and startCalleVelService accepts
        // a new trip.
        status = Status.POST_TRACK;

        // Posts the fitness summary only for GPS trips, and only if saveActivity has not already
        // posted it.
        if (fitnessAdapter != null && currentTrip != null && !fitnessSummaryPosted
                && currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {
            fitnessAdapter.postRecordTripSummary(currentTrip);
        }

        // Cleared before teardown. run() then stops rescheduling itself, and queued event posts
        // skip adding to the trip.
        currentTrip = null;

        googleApiClient.disconnect();
        wearableManager.removeConnectedDevice(wearClientManager);

        clearNotification();

        if (audioCueManager != null) {
            audioCueManager.stopAudioCues();
        }

        if (currentWorkout != null) {
            currentWorkout.stop();
        }

        preferenceManager.removeScheduledClassId();

        unregisterLocationUpdates();

        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
        countdownTickHandlerList.clear();

        localBroadcastManager.unregisterReceiver(navigationEventBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(tripUpdatedEventReceiver);
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(screenReceiver);
        unregisterIdelModeBroadcastReceiver();

        if (pebbleClient != null) {
            pebbleClient.stopUpdatingDevice();
            pebbleClient.stopCalleVel();
            pebbleClient.unregisterSportsStateListener(this);
        }

        if (updateHandler != null) {
            updateHandler.removeCallbacks(this);
        }

        if (remoteViewUpdateHandler != null) {
            remoteViewUpdateHandler.removeCallbacks(remoteViewUpdater);
        }

        // Pending live updates are cancelled, then one last send runs on an IO thread before the
        // live-trip ids are forgotten.
        if (liveTrackingRunnable != null) {
            pointAndEventHandler.removeCallbacks(liveTrackingRunnable);

            // Send whatever is left before forgetting the live trip
            AsyncUtils.runAsyncIo(() -> {
                sendUnsyncedLiveTripPoints();
                liveTrackingTripId = Optional.absent();
                liveTrackingExtTripId = Optional.absent();
            });
        }

        if (pointAndEventHandlerThread != null) {
            // quitSafely lets point and event saves already due in the queue finish, and drops
            // later delayed posts.
            pointAndEventHandlerThread.quitSafely();
        }

        subscriptions.clear();
    }

    public void createTripData(RKTripEventData.RKTripDataPoint pointType) {
        createTripData(pointType, Optional.absent());
    }

    public void createTripData(RKTripEventData.RKTripDataPoint pointType, Optional<Long> elapsedRealTime) {
        // The event time is taken on the calling thread when the call is made, not when the
        // handler runs, unless an explicit time is given.
        long eventRealTime = elapsedRealTime.isPresent() ? elapsedRealTime.get() : currentTrip.getElapsedRealTimeMs();
        final RKTripEventData tripEvent = new RKTripEventData(currentTrip.getUuid(), eventRealTime, pointType.ordinal(), false);

        // The event is added to the trip only if a trip still exists by the time the handler runs,
        // but it is saved either way.
        pointAndEventHandler.post(() -> {
            if (currentTrip != null) {
                currentTrip.addEventData(tripEvent);
            }
            tripEvent.save(this.getApplicationContext());
        });
    }

    /**
     * Stops an activity from progressing and remove all of it's
     * records. The service is then stopped and all notifications cleared
     */
    public void discardActivity() {
        // Marks the trip as completed, deletes it in the background, tells wearables, stops the
        // foreground notification and stops the service.
        preferenceManager.setSuccesfullyCompletedTrip(true);
        new DiscardActivityTask(currentTrip).execute();

        wearableManager.sendTripDiscard();

        TrackingWidget.setActivityStopped(this);

        stopForeground(true);
        stopCalleVelService(this);
    }



    /**
     * sets the notes for the current activity
     */
    public void setActivityNotes(String notes) {
        if (currentTrip != null) {
            currentTrip.setNotes(notes);
        }
    }

    /**
     * sets the avg heart rate for the current activity (if
     * it's being populated from a source, like on Pebble)
     */
    public void setAverageHeartrate(long heartrate) {
        if(currentTrip != null){
            currentTrip.setAverageHeartRate(heartrate);
        }
    }

    /**
     * sets the shoe used for the current activity
     */
    public void setShoe(String shoeId) {
        if (currentTrip != null) {
            currentTrip.setShoeId(shoeId);
        }
    }

    public void setTaggedFriendsList(List<Friend> friendList) {
        if (currentTrip != null) {
            currentTrip.setTaggedFriendList(friendList);
        }
    }

    /**
     * sets the state of mapShare for the current activity
     */
    public void setShareMap(String state){
        if (currentTrip != null) {
            currentTrip.getUserSettings().addProperty(
                    "autoShareMap", state);
        }
    }

    /**
     * sets the nickname for the current activity
     */
    public void setNickname(String nickname) {
        if (currentTrip != null) {
            currentTrip.setNickname(nickname);
        }
    }

    /**
     * sets the subfeels for the current activity
     */
    public void setSubfeels(List<SecondaryFeedbackChoice> subfeels){
        if (currentTrip != null) {
            currentTrip.setSecondaryFeedbackChoices(subfeels);
        }
    }

    /**
     * sets the setting for the feels option for the current activity
     */
    public void setFeels(FeedbackChoice feels){
        if (currentTrip != null) {
            currentTrip.setFeedbackChoice(feels);
        }
    }

    /**
     * sets the tags for the current activity
     */
    public void setTripDescriptionTags(List<TripDescriptionTag> tags){
        if (currentTrip != null) {
            currentTrip.setDescriptionTags(tags);
        }
    }

    /**
     * addCountdownTickHandler - Adds a callback to notify the registered class
     * when the countdown occurs
     *
     * @param countdownTickHandler the instance to notify
     */
    public void addCountdownTickHandler(CountdownTickHandler countdownTickHandler) {
        countdownTickHandlerList.add(countdownTickHandler);
    }

    /**
     * removeCountdownTickHandler - Removes the callback to notify the
     * instance we registered with on every tick
     *
     * @param countdownTickHandler  - The instance we want removed
     */
    public void removeCountdownTickHandler(CountdownTickHandler countdownTickHandler) {
        countdownTickHandlerList.remove(countdownTickHandler);
    }

    /**
     * Discards an activity
     */
    private class DiscardActivityTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the trip captured when the task is made, because onDestroy will null currentTrip
         * before or while the task runs.
         */
        private final Trip trip;

        DiscardActivityTask(Trip inTrip) {
            trip = inTrip;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatabaseManager databaseManager = DatabaseManager.openDatabase(CalleVelService.this);

            databaseManager.deleteTrip(trip);

            if (liveTracking) {
                // AsyncTask must be executed from the main thread, so the remote delete for a
                // live-tracked trip is posted there.
                AsyncUtils.runOnMainThread(() -> new DeleteTripAsyncTask(CalleVelService.this).execute(trip.getUuid()));
            }

            return null;
        }
    }

    /**
     * Saves an activity
     */
    public void saveActivity(boolean shouldSend) {
        // Flag and counter are set first; the trip is then committed and the service stopped at
        // the end.
        preferenceManager.setSuccesfullyCompletedTrip(true);

    	numTripsSaved++;

        if (!LifeCycleUtil.getInstance().applicationIsInForeground()) {
            stopHeartRateSearching();
        }
        
        if (currentTrip != null && currentTrip.getActivityType().hasStrides()) {
            if (stepsUtils != null) {
                stepsUtils.stopTrackingCadence();
            }
        }

        // play from a workout summary
        AudioCueList cueList = new AudioCueList();

        // The summary cue reads the current trip; playAudioCue below does nothing if there is no
        // cue manager or no trip.
        cueList.add(new WorkoutSummaryCue(currentTrip));

         if(!preferenceManager.audioCueSetIsDefault()){
             cueList.add(FunAudioCue.getNewFunCue());
         }

        playAudioCue(cueList);

        // A trip for a scheduled class also drops the selected workout id.
        if(preferenceManager.getScheduledClassId() != null){
            preferenceManager.removeScheduledClassId();

            //also clear workoutId from preferences
            preferenceManager.removeWorkoutId();
        }

        // clear preference once trip associates with the workout
        final Long workoutId = preferenceManager.getWorkoutId();
        // A selected Rx workout is associated with the trip, and the selection is cleared only if
        // that association reports success. An adaptive workout instead gets its training session
        // linked to the trip and its association checked and logged.
        if(workoutId != null) {
            final UUID rxWorkoutUUID = preferenceManager.getRxWorkoutSelectedWorkoutId();
            if(rxWorkoutUUID != null) {
                final RXWorkoutsManager rxWorkoutsManager = RXWorkoutsManager.getInstance(getApplicationContext());
                final Future associationFuture = rxWorkoutsManager.associateWorkoutWithTrip(rxWorkoutsManager.getRxWorkout(rxWorkoutUUID), currentTrip);
                // A plain thread waits on the future here, so this method does not block on it.
                new Thread(() -> {
                    if((Boolean) AsyncUtils.wrappedFutureGet(associationFuture)){
                        preferenceManager.setRxWorkoutSelectedWorkoutId(null);
                    }
                }).start();
            } else if(workoutIsAdaptiveWorkout) {
                final AdaptiveWorkoutDatabaseManager adaptiveWorkoutDBMgr = new AdaptiveWorkoutDatabaseManager(getApplicationContext());
                Subscription subscription = adaptiveWorkoutDBMgr.getAdaptiveWorkout(workoutId).subscribe(
                        (adaptiveWorkout) -> {
                            final TrainingSession completedTrainingSession = DatabaseManager.openDatabase(getApplicationContext())
                                    .getTrainingSessionForTemplateWorkout(currentWorkout);
                            if (completedTrainingSession != null) {
                                currentTrip.setTrainingSessionId(completedTrainingSession.getId());
                            }
                            adaptiveWorkoutDBMgr.verifyWorkoutAndTripAssociation(adaptiveWorkout, currentTrip);
                            AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(this, adaptiveWorkout, currentTrip);

                        },
                        e -> LogUtil.w("CalleVelService", "Error getting adaptive workout with id=" + workoutId, e)
                );
                subscriptions.add(subscription);
            }
        }

        if (currentTrip == null) {
            LogUtil.e("CalleVelService", "We got a call to save the trip but it's null. Did the service get destroyed?");
        } else {
            // The commit task takes the trip now, before stopCalleVelService leads to onDestroy
            // clearing it.
            new CommitActivityAsyncTask(currentTrip, shouldSend, this).execute();
            wearableManager.sendTripSummary(currentTrip);

            if(fitnessAdapter != null && currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {
                fitnessAdapter.postRecordTripSummary(currentTrip);
                fitnessSummaryPosted = true;
            }
        }

        preferenceManager.setLastFeedPull(null);

        TrackingWidget.setActivityStopped(this);

        stopForeground(true);
        stopCalleVelService(this);
    }

    /**
     * Register our location request to start receiving locations
     */
    private void registerForLocationUpdates() {
        // Any subscription that is still active is dropped first, so calling this again does not
        // deliver each fix twice. Fixes are observed on the main thread, where onLocationChanged
        // runs.
        LogUtil.w("CalleVelService", "Registers for Location Updates");

        // Drop any previous location subscription that is still active
        if(locationSubscription.isPresent() && !locationSubscription.get().isUnsubscribed()) {
            locationSubscription.get().unsubscribe();
        }

        locationSubscription = Optional.of(RKLocationManager.getInstance().registerForLocationUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLocationChanged,
                        e -> LogUtil.e("CalleVelService", "Error in location subscription.", e,
                                ErrorCategory.GPS)
                ));
    }

    private void registerIdleModeBroadcastReceiver() {
        idleModeBroadcastReceiver = new IdleModeBroadcastReceiver();
        registerReceiver(idleModeBroadcastReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
    }

    /**
     * Unregister our location request to stop receiving locations
     */
    private void unregisterLocationUpdates() {
        LogUtil.w("CalleVelService", "Unregisters for Location Updates");

        // Safe to call when nothing is registered; the Optional is reset so a later register
        // starts clean.
        if(locationSubscription.isPresent()) {
            locationSubscription.get().unsubscribe();
            locationSubscription = Optional.absent();
        }
    }

    private void unregisterIdelModeBroadcastReceiver() {
        // Only unregisters if onCreate created the receiver.
        if(idleModeBroadcastReceiver != null) {
            unregisterReceiver(idleModeBroadcastReceiver);
        }
    }

    /**
     * Removes the CalleVel notification and stops the service in the foreground
     */
    private void clearNotification() {
        // Removes the notification along with foreground status; the service itself keeps running.
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind on the next bind; the notification is
        // restored while nobody is bound.
        super.onUnbind(intent);
        onUnbindCount++;
        setNotification();
        return true;
    }

    /**
     * Pauses an activity
     */
    public void pauseActivity() {
        // Stops the timer and the audio, records a pause event, and stops remote-view and wearable
        // updates before the pause point is written.
        tempStopActivity();

        createTripData(RKTripEventData.RKTripDataPoint.RKTripDataPointPause);

        TrackingWidget.setActivityPaused(this);

        if(remoteViewUpdateHandler != null) {
            remoteViewUpdateHandler.removeCallbacks(remoteViewUpdater);
        }
        if (fitnessAdapter != null) {
            fitnessAdapter.activityPaused(currentTrip);
        }
        wearableManager.sendTripPause();

        // An auto-pause uses the location that triggered it; a manual pause uses the last good
        // fix. Both checks need TRACKING, so a pause while already paused adds no second pause
        // point. With no location yet, the pause point type is left for the next tracked fix.
        final Optional<Location> pauseLocation = autoPaused ? autoPauseLocation : previousNonFilteredOrFMDLocation;
        if(pauseLocation.isPresent() && status == Status.TRACKING){
            addPoint(pointFromLocation(pauseLocation.get(), BaseTripPoint.PointType.PausePoint));
        } else if(status == Status.TRACKING){
            pointTypeNeeded = BaseTripPoint.PointType.PausePoint;
        }
        status = Status.PAUSED;

        if(audioCueManager != null) {
            audioCueManager.playAudioCue(new ResourceAudioCue(2131886082), currentTrip.isAllowFunCues());
        }

        setNotification();
    }

    private TripPoint pointFromLocation(final Location location, final BaseTripPoint.PointType type){
        // The fix's elapsed-realtime nanos become ms, for example 5,000,000,000 ns becomes 5000
        // ms. heartRateListener comes from start(), so this needs start() to have run.
        return TripPointFactory.activePointFromLocation(location, type, location.getElapsedRealtimeNanos()/1000000L, heartRateListener.lastRecordedHeartrate(), currentTrip);
    }

    private synchronized void addPoint(TripPoint newTripPoint) {
        // Plain trip points are accepted only while tracking. Start, pause and resume points are
        // accepted in any state.
        if(status == Status.TRACKING || newTripPoint.getPointType() != BaseTripPoint.PointType.TripPoint){
            // With no earlier location and no points yet, the point becomes the trip's StartPoint
            // and its time is adjusted.
            if(!previousPointLocation.isPresent() && currentTrip.getPointCount() <= 0) {
                newTripPoint.setPointType(BaseTripPoint.PointType.StartPoint);
                PointUtils.adjustTimeForStartPoint(newTripPoint, currentTrip);
            }

            this.previousPoint = newTripPoint;
            currentTrip.setLastPoint(this.previousPoint);

            // The save is queued on the point thread, but the count and last point are updated at
            // once on the calling thread.
            savePoint(previousPoint);

            currentTrip.setPointCount(currentTrip.getPointCount() + 1);

            if(this.fitnessAdapter != null){
                fitnessAdapter.postLogLiveTripData(currentTrip.getLastPoint(), currentTrip);
            }

            CalleVelIntent pointAdded = new CalleVelIntent("callevel.intent.action.addPointToTrip");

            // Send the new trip point with our intent
            pointAdded.putExtra("newTripPoint", newTripPoint);

            // Listeners get each new point through a local broadcast carrying it in newTripPoint.
            localBroadcastManager.sendBroadcast(pointAdded);
        }
    }

    private void savePoint(final TripPoint newTripPoint) {
        pointAndEventHandler.post(() -> newTripPoint.save());
    }

    /**
     * Handle a location change
     *
     * @param location  New location
     */
    @Subscribe
    public synchronized void onLocationChanged(Location location) {
        LogUtil.d("CalleVelService", "Got a GPS point!!!");

        if(status == Status.POST_TRACK){
            // drop the point on the floor, in case we got the location while
            // switching statuses
            return;
        }

        TripPoint newTripPoint = pointFromLocation(location, BaseTripPoint.PointType.TripPoint);

        LogUtil.d("CalleVelService", "Got a trip point!!! PointType=" + newTripPoint.getPointType() + ". Point details=" + newTripPoint.getContentValues());

        // see if we got a point through the filter
        final boolean shouldEvaluateForAutoPause = autoPauseEnabled && currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
        // Null means the filters dropped the fix entirely; nothing is saved and no previous
        // location is updated.
        TripPoint filteredPoint = pointFilterManager.applyFilters(newTripPoint);
        if (filteredPoint != null) {
            LogUtil.d("CalleVelService", "Got a point through the filter!!! PointType=" + filteredPoint.getPointType());

            if(status == Status.TRACKING) {
                // While tracking, the evaluator can auto-pause; the triggering location is kept
                // for the pause point.
                if (shouldEvaluateForAutoPause && autoPauseEvaluator.checkForAutoPause(filteredPoint)) {
                    LogUtil.d("CalleVelService", "Should have auto-paused!!!");
                    autoPaused = true;
                    autoPauseLocation = Optional.fromNullable(location);
                    pauseActivity();
                }
            }

            if(status == Status.PAUSED) {
                // After an auto-pause, any fix except an F_MD-filtered one resumes tracking. A
                // manual pause is never resumed here.
                if (autoPaused && shouldEvaluateForAutoPause && (!filteredPoint.isFiltered() || filteredPoint.getPointType() != BaseTripPoint.PointType.F_MD)) {
                    LogUtil.d("CalleVelService", "Should have auto-resumed!!!");
                    resumeActivity();
                }
            }

            // Filtered points are saved but never added to the trip or counted. F_MD ones are
            // saved only when this trip was chosen to send them.
            if(filteredPoint.isFiltered()){
                // border point.  write to database and finish
                if(shouldSendMdPointsForCurrentTrip || !filteredPoint.getPointType().equals(BaseTripPoint.PointType.F_MD)) {
                    savePoint(filteredPoint);
                }
            } else {
                // This is not a border point, mark the point type
                if(status == Status.TRACKING){
                    // Only unfiltered fixes while tracking get a type, go to the consumers and are
                    // added; when paused the location is still remembered.
                    filteredPoint.setPointType(getNextPointType());
                    PointUtils.adjustTimeForStartPoint(filteredPoint, currentTrip);

                    for(PointConsumer consumer : pointConsumers){
                        consumer.consumePoint(filteredPoint, previousPoint, currentTrip);
                    }

                    addPoint(filteredPoint);
                }

                // Remembered whatever the status is
                previousPointLocation = Optional.fromNullable(location);
            }
        } else {
            LogUtil.d("CalleVelService", "Did NOT get the point through the filter!!!");
            return;
        }

        // Unfiltered and F_MD fixes both become the next candidate pause or resume location.
        if(!filteredPoint.isFiltered() ||  filteredPoint.getPointType() == BaseTripPoint.PointType.F_MD) {
            previousNonFilteredOrFMDLocation = Optional.fromNullable(location);
        }
    }

    public GoogleFitnessAdapter getFitnessAdapter(){
        return this.fitnessAdapter;
    }

    public void setFitnessAdapter(GoogleFitnessAdapter fitnessAdapter){
        this.fitnessAdapter = fitnessAdapter;
    }

    /**
     * The system has called this service's onStartCommand()
     *
     * @param intent - the intent that was used to start this service
     * 				 - null if the system is restarting the service after termination
     */
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Synchronized so two start commands cannot build a trip at the same time. It returns
        // START_STICKY in every case.
        onStartCommandCount++;

        Context appContext = getApplicationContext();
        boolean startPaused = false;
        // A null intent means the system restarted the sticky service after it was killed.
        final boolean serviceRestarted = intent == null;

        // Shown before any other work so that a foreground-service start gets its required
        // notification in time.
        setNotification();
        initializePointFilters(serviceRestarted);

        if(serviceRestarted) {
            // The system restarted the service after it was killed; restore the trip from the database
            LogUtil.d("CalleVelService", "Service start command called with null intent...assuming service was restarted");
            // Destroy time comes from onDestroy; the difference in ms is reported once start()
            // runs.
            long serviceDestroyTime = preferenceManager.getRKServiceDestroyTime();
            serviceDestroyTimeDiff = (new Date()).getTime() - serviceDestroyTime;

            String currentTripUUID = preferenceManager.getCurrentTripUUID();
            // An empty UUID means no trip was stored, so currentTrip stays null and the error is
            // logged below.
            if(!currentTripUUID.isEmpty()) {
                currentTrip = DatabaseManager.openDatabase(appContext).getActiveTripByUUID(UUID.fromString(currentTripUUID));
            }

            if (currentTrip != null) {
                final DatabaseManager dbManager = DatabaseManager.openDatabase(appContext);
                // Rebuilds distance, calories and splits from the stored start, pause, resume and
                // trip points. Point distances of 0, 120.5 and 80 rebuild a distance of 200.5.
                final ArrayList<TripPoint> points = dbManager.getTripPointsForTripIDByType(currentTrip.getTripId(),
                                                                                          currentTrip.getUuid().toString(),
                                                                                          BaseTripPoint.PointType.StartPoint,
                                                                                          BaseTripPoint.PointType.PausePoint,
                                                                                          BaseTripPoint.PointType.ResumePoint,
                                                                                          BaseTripPoint.PointType.TripPoint);
                // Reset the distance
                currentTrip.setDistance(0D);

                // Loop through stored points and restore the distance, calories and splits
                for(TripPoint point: points) {
                    double distanceSoFar = currentTrip.getDistance() + point.getDistanceFromLastPoint();

                    StatsUtil.updateCaloriesWithPoints(currentTrip, preferenceManager, point, previousPoint);
                    updateSplitsWithPoint(point);

                    currentTrip.setDistance(distanceSoFar);
                    previousPoint = point;
                }

                // Count, last point and clock are restored from the database and preferences, so
                // tracking carries on where it left off.
                currentTrip.setPointStatus(PointStatus.HAS_POINTS);
                currentTrip.setPointCount(points.size());
                currentTrip.setLastPoint(previousPoint);

                currentTrip.setBaseRealTime(preferenceManager.getCurrentTripBaseRealTime());
                currentTrip.setPreviousElapsedTimeInMs(preferenceManager.getCurrentTripPreviousElapsedTime());

                /* Check to see if the Point type of the last point is a pause point. If so,
                 * set our status to be paused. Importantly, we don't want to set our status
                 * to resume.
                 */
                BaseTripPoint lastPoint = currentTrip.getLastPoint();
                // A last point of type PausePoint keeps the restored trip paused, so start() does
                // not resume its timer.
                if (lastPoint != null && lastPoint.getPointType() == BaseTripPoint.PointType.PausePoint) {
                    status = Status.PAUSED;
                    startPaused = true;
                }
            } else {
                LogUtil.e("CalleVelService", "OK, this is a bad state...we're supposedly trying to recover a trip, but it's not in the DB.");
            }
        } else {

            // New trip: a tethered skeleton trip from the watch is used when one was passed,
            // otherwise a new active trip of the selected activity type is created.
            final long trainingSessionId = intent.getLongExtra("trainingSessionId", -1);
            final String runningClassId = intent.getStringExtra("runningClassId");
            final long runningClassEndTime = intent.getLongExtra("runningClassEndTime", 0);
            Trip skeletonTripFromWear = intent.getParcelableExtra("SkeletonWearTrip");
            long routeId = intent.getLongExtra("RouteId", -1);

            if (skeletonTripFromWear != null) {
                skeletonTripFromWear.setTrainingSessionId(trainingSessionId);
                skeletonTripFromWear.setRouteID(routeId);
                currentTrip = DatabaseManager.openDatabase(appContext).createTetheredWearTrip(skeletonTripFromWear);
            } else {
                ActivityType selected = ActivityType.activityTypeFromName(
                        preferenceManager.getActivityType());

                currentTrip = DatabaseManager.openDatabase(appContext).createNewActiveTrip(selected,
                        routeId, trainingSessionId, runningClassId, runningClassEndTime,
                        RKUserSettings.getUserSettings(appContext), preferenceManager.getTrackingMode());
            }

            currentTrip.setPointStatus(PointStatus.HAS_POINTS);

            if (trainingSessionId > -1) {
                currentTrip.setTrainingSessionId(trainingSessionId);
            }

            // mark the current trip as part of a running class
            currentTrip.setRunningClassId(intent.getStringExtra("runningClassId"));
            currentTrip.setRunningClassEndTime(intent.getLongExtra("runningClassEndTime", 0));

            // When the countdown is disabled, countdownCount keeps whatever value it already
            // holds.
            if(preferenceManager.isCountdownEnabled()) {
                // set the countdown to the proper time
                countdownCount = preferenceManager.getCountdownTime();
            }

            // The UUID is saved so a later restart can find this trip, and timing from any older
            // trip is cleared.
            preferenceManager.setCurrentTripUUID(currentTrip.getUuid().toString());
            preferenceManager.clearCurrentTripBaseRealTime();
            preferenceManager.clearCurrentTripPreviousElapsedTime();

            Optional<Map<String, String>> attributes =
                    TripAnalyticsUtil.getTripAttributes(this, preferenceManager);

            Map<EventProperty, String> eventProperties = new HashMap<>();
            eventProperties.put(EventProperty.LOGGABLE_ID, currentTrip.getUuid().toString());

            EventLogger.getInstance(this).logEvent("Activity Start", EventType.START,
                    Optional.of(LoggableType.ACTIVITY_CARDIO), attributes, Optional.of(eventProperties));
        }

        // Only for a trip that is not already tracking. A restored paused trip gets the wake lock
        // and notification but stays PAUSED.
        if(status != Status.TRACKING && currentTrip != null) {

            if(!startPaused){
                status = Status.TRACKING;
            }

            // Acquire a wakelock to keep the CPU running
            acquireWakeLock();

            // Start this as a foreground service
            setNotification();

            // No training session: use the target pace, if any
            if(currentTrip.getTrainingSessionId() == -1) {
                Time targetPace = preferenceManager.getTargetPace();
                if (targetPace != null) {
                    currentTrip.setTargetPace(targetPace);
                }
            }

            // A positive count posts the first tick after one tick delay; otherwise start() runs
            // at once.
            if(countdownCount > 0) {
                countdownRunnable = new CountdownRunnable();
                countdownHandler = new Handler();
                countdownHandler.postDelayed(countdownRunnable, currentCountdownSpeed);
            } else {
                start(serviceRestarted, startPaused);
            }
        }

        if(currentTrip == null) {
            LogUtil.e("CalleVelService", "Service was started, but the trip is null. Not a good sign.");
        }

        // START_STICKY makes the system restart the service with a null intent, which the restore
        // path above handles.
        return Service.START_STICKY;
    }

    /**
     * inService is true on a restart. A new trip turns on sending of F_MD points either from the
     * setting or by chance, for example a fraction of 0.25 turns it on for about one trip in four.
     * A restart reuses the saved result so it is not rolled again.
     */
    private void initializePointFilters(boolean inService) {
        if(!inService) {
            Log.i("CalleVelService", "Not resuming when computing shouldSendMdPointsForCurrentTrip.");
            float percentTripsToSendMdFilteredPoints = preferenceManager.getPercentTripsToSendMdFilteredPoints();

            /*
             * If send MD points set to "true", set shouldSendMdPointsForCurrentTrip to "true"
             * If send MD points set to "false", roll the dice
             * Save the result as a new default value so we don't roll on resume
             */
            shouldSendMdPointsForCurrentTrip = preferenceManager.getSendMinimumDistanceFilteredPoints() || (Math.random() < percentTripsToSendMdFilteredPoints);
            preferenceManager.setShouldSendMdPointsForCurrentTrip(shouldSendMdPointsForCurrentTrip);
        } else {
            // Reuse the value chosen when the trip started
            shouldSendMdPointsForCurrentTrip = preferenceManager.getShouldSendMdPointsForCurrentTrip();
        }

        Log.i("CalleVelService", "shouldSendMdPointsForCurrentTrip=" + shouldSendMdPointsForCurrentTrip);

        // The filter manager is always rebuilt here, after the MD-point choice is made.
        pointFilterManager = new PointFilterManager();
    }

    /**
     * sets the defaults for the save/discard activity fragment
     *
     */
    private void loadSaveActivitySettingDefaults() {
        // Load activity defaults
        currentTrip.getUserSettings().addProperty("autoShareMap",
                preferenceManager.getMapPrivacy());

        // Resets the save-screen fields to defaults: the map privacy setting, no tagged friends
        // and no notes.
        currentTrip.setTaggedFriendList(Collections.emptyList());
        currentTrip.setNotes(null);
    }

    /************************** LIVE TRIPS **********************************/

    private void startReportingLiveTripPoints(int updateInterval) {
        // Convert seconds to ms
        final long updateIntervalIsMs = updateInterval * 1000;

        // Copy the trip id's so we know who to update
        liveTrackingTripId = Optional.fromNullable(currentTrip.getTripId());
        liveTrackingExtTripId = Optional.fromNullable(currentTrip.getExtTripId());
        // Each run sends first and then reposts itself on the point thread, so sends never overlap
        // and follow queued point saves.
        liveTrackingRunnable = new Runnable() {
            @Override
            public void run() {
                // Always send points if we have them
                sendUnsyncedLiveTripPoints();

                pointAndEventHandler.postDelayed(this, updateIntervalIsMs);
            }
        };
        pointAndEventHandler.postDelayed(liveTrackingRunnable, updateIntervalIsMs);
    }

    /**
     * An absent id falls back to -1, which is treated as no live trip, so nothing is sent.
     */
    private void sendUnsyncedLiveTripPoints() {
        // Get all of the trip points from the last sync
        // As a fail safe catch we do a   .or(-1L)
        ArrayList<TripPoint> newPoints = liveTrackingTripId.or(-1L) > -1 ?
                DatabaseManager.openDatabase(this).getUnsentTripPointsForTripID(liveTrackingTripId.or(-1L)) :
                new ArrayList<TripPoint>();

        if (newPoints != null && !newPoints.isEmpty()) {
            ArrayList<Long> sentPointIds = new ArrayList<Long>();
            for (TripPoint sentPoint : newPoints) {
                sentPointIds.add(sentPoint.getPointID());
            }

            // See if we have a valid ext trip ID
            if (liveTrackingExtTripId.or(-1L) > -1) {
                rkWebClient.buildRequest()
                        .addPointsToLiveTrip(liveTrackingExtTripId.or(-1L), HistoricalTripSerializer
                                .serializePointList(newPoints).toString())
                        .flatMap(RKWebClient.webResultValidation())
                        .cast(AddPointsResponse.class)
                        .subscribe(addPointsResponse -> {
                            // Mark the trip points as sync'd
                            DatabaseManager.openDatabase(getApplicationContext()).setPointsSentForTripId(sentPointIds);
                        }, Actions.empty());

            }
        }
    }

    /**
     * Resets the countdown speed back to the original speed
     */
    public void resetCountdownSpeed() {
        currentCountdownSpeed = originalCountdownSpeed;
    }

    /**
     * Sets the countdown speed to a fast speed (used for the countdown to trip start
     * screen).
     */
    public void setFastCountdownSpeed() {
        currentCountdownSpeed = fastCountdownSpeed;
    }

    /**
     * Resumes an activity
     */
    @SuppressLint("WakelockTimeout")
    public void resumeActivity() {
        // A resume from PAUSED records a resume event. A resume from SUSPENDED deletes the stop
        // event, so the trip reads as never stopped.
        if(status == Status.PAUSED) {
            createTripData(RKTripEventData.RKTripDataPoint.RKTripDataPointResume);
        } else if(status == Status.SUSPENDED) {
            removeTripData(RKTripEventData.RKTripDataPoint.RKTripDataPointStop);
        }

        if(audioCueManager != null) {
            audioCueManager.resumeAudioCues();
        }

        if ( currentWorkout != null ) {
            currentWorkout.resume();
        }

        // Any held wake lock is released and a new one is acquired, so exactly one is held after
        // resuming.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.ixmevel.callevel.pro:CalleVelServiceWakelocktag");
        wakeLock.acquire();

        TrackingWidget.setActivityResumed(this);
        if(remoteViewUpdateHandler != null) {
            remoteViewUpdateHandler.postDelayed(remoteViewUpdater, 1000);
        }

        wearableManager.sendTripResume();

        if(this.fitnessAdapter != null){
            fitnessAdapter.activityResumed(currentTrip);
        }

        // SUSPENDED had location updates and the mock provider stopped, so they are restarted.
        // From PAUSED a resume point is added at the last good fix, or its type is left for the
        // next tracked fix.
        Optional<Location> resumeIfPresent = previousNonFilteredOrFMDLocation;

        if(status == Status.SUSPENDED) {
            registerForLocationUpdates();

            if(RKConstants.isMockGPSEnabled("release")){
                if(mockGpsLocationProvider != null) {
                    mockGpsLocationProvider.restart();
                }
            }
        } else if(resumeIfPresent.isPresent() && status == Status.PAUSED){
            TripPoint resumePoint = pointFromLocation(resumeIfPresent.get(), BaseTripPoint.PointType.ResumePoint);
            addPoint(resumePoint);
        } else if(status == Status.PAUSED){
            pointTypeNeeded = BaseTripPoint.PointType.ResumePoint;
        }

        // we're tracking again!
        status = Status.TRACKING;
        // Status and autoPaused are reset before the trip timer resumes, so fixes arriving after
        // this count as tracking.
        autoPaused = false;

        currentTrip.resume();

        LogUtil.d("CalleVelService", "Current trip is resumed (resumeActivity method) - Quinby");

        // The new base time is persisted for restore, since resuming moves the trip's clock base.
        preferenceManager.setCurrentTripBaseRealTime(currentTrip.getBaseRealTime());

        if(audioCueManager != null){
            // play cue for come on lets go
            AudioCueList audioCueList = new AudioCueList();
            audioCueList.add(new ResourceAudioCue(2131886083));
            if(!preferenceManager.audioCueSetIsDefault()){
                audioCueList.add(FunAudioCue.getNewFunCue());
            }

            audioCueManager.playAudioCue(audioCueList, currentTrip.isAllowFunCues());
        }
        setNotification();

        if(autoPauseEnabled) {
            // Clears the evaluator state so the stationary period before the pause does not cause
            // an immediate auto-pause.
            autoPauseEvaluator.clearState(null);
        }
    }

    /**
     * Removes the data point of the given type from the trip and database
     * @param pointType
     */
    public void removeTripData(final RKTripEventData.RKTripDataPoint pointType) {
        // Runs on the point thread after any queued saves; it does nothing if the trip has gone by
        // then.
        pointAndEventHandler.post(() -> {
            if(currentTrip != null) {
                currentTrip.removeEventDataOfType(pointType);

                DatabaseManager.openDatabase(CalleVelService.this).deleteTripEventsOfType(currentTrip.getUuid(), pointType);
            }
        });
    }

    /**
     * Saves an activity completed off the phone
     * @param trip
     */
    public void saveStopwatchActivity(Trip trip, boolean shouldSend) {
        // Copies the finished watch trip's data onto the current trip, then saves it normally.
        updateCurrentTripProperties(trip);

        saveActivity(shouldSend);
    }

    /**
     * Needs currentTrip to be non-null; this skeleton trip takes on the watch trip's measurements,
     * settings, route and workout.
     */
    void updateCurrentTripProperties(Trip trip){
        // We copy over some properties that came from the wearable activity to our skeleton trip
        currentTrip.setDistance(trip.getDistance());
        currentTrip.setNotes(trip.getNotes());
        currentTrip.setCalories(trip.getCalories());
        currentTrip.setStartDate(trip.getStartDate());

        currentTrip.setShoeId(trip.getShoeId());
        currentTrip.setUserSettings(trip.getUserSettings());
        currentTrip.setAverageHeartRate(trip.getAverageHeartRate());

        currentTrip.setRouteID(trip.getRouteID());

        currentTrip.setGymEquipment(trip.getGymEquipment());
        currentTrip.setWorkout(trip.getWorkout());
    }

    /**
     * Shows the ongoing foreground notification for the current status
     */
    private void setNotification() {
        // Both activity intents use request code 0 but different actions, so Android keeps them as
        // separate PendingIntents.
        Intent showIntent = new Intent(this, CalleVelActivity.class);
        showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showIntent.setAction("callevel.intent.action.showActivity");
        PendingIntent showContentIntent = PendingIntent.getActivity(this, 0, showIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent stopIntent = new Intent(this, CalleVelActivity.class);
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stopIntent.setAction("callevel.intent.action.notification.stopActivity");
        PendingIntent stopContentIntent = PendingIntent.getActivity(this, 0, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;

        // Paused shows a resume action and any other status shows pause; both offer stop, which
        // opens the activity.
        if(status == Status.PAUSED) {
            PendingIntent resumeContentIntent = PendingIntent.getBroadcast(
                    this, 0, new CalleVelIntent("callevel.intent.action.notification.resumeActivity"), 0);

            notification = new NotificationCompat.Builder(this, "CalleVelService")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.T_PAUSED_STATUS))
                    .setSmallIcon(R.drawable.icon_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_launcher_transparent))
                    .setColor(ResourcesCompat.getColor(getResources(), R.color.primary, getTheme()))
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setContentIntent(showContentIntent)
                    .setTicker(getString(R.string.T_PAUSED_STATUS))
                    .addAction(R.drawable.ic_play, getString(R.string.S_RESUME_TRIP_STATUS),
                            resumeContentIntent)
                    .addAction(R.drawable.ic_stop, getString(R.string.S_STOP_TRIP),
                            stopContentIntent)
                    .build();
        } else {
            PendingIntent pauseContentIntent = PendingIntent.getBroadcast(
                    this, 0, new CalleVelIntent("callevel.intent.action.notification.pauseActivity"), 0);

            notification = new NotificationCompat.Builder(this, "CalleVelService")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.T_TRACKING_STATUS))
                    .setSmallIcon(R.drawable.icon_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_launcher_transparent))
                    .setColor(ResourcesCompat.getColor(getResources(), R.color.primary, getTheme()))
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .setContentIntent(showContentIntent)
                    .setTicker(getString(R.string.T_TRACKING_STATUS))
                    .addAction(R.drawable.ic_pause, getString(R.string.S_PAUSE_TRIP_BUTTON),
                            pauseContentIntent)
                    .addAction(R.drawable.ic_stop, getString(R.string.S_STOP_TRIP),
                            stopContentIntent)
                    .build();
        }

        // Calling again with the same id replaces the current notification instead of adding
        // another.
        startForeground(-9000, notification);
    }

    /**
     * Stops tracking the current activity and records a stop event if there is none yet.
     */
    public void suspendActivity(boolean shouldPlayCue) {

        // Add stop point if we do not have one
        DatabaseManager dbManager = DatabaseManager.openDatabase(this);
        if(!dbManager.tripHasDataPoint(currentTrip.getUuid(), RKTripEventData.RKTripDataPoint.RKTripDataPointStop)) {
            RKTripEventData dataPoint = dbManager.latestDataPointForTrip(currentTrip.getUuid());
            if(dataPoint != null && dataPoint.getEventType() == RKTripEventData.RKTripDataPoint.RKTripDataPointPause.ordinal()) {
                createTripData(RKTripEventData.RKTripDataPoint.RKTripDataPointResume);
            }

            createTripData(RKTripEventData.RKTripDataPoint.RKTripDataPointStop);
        }

        if(heartRateSubscription != null) {
            heartRateSubscription.unsubscribe();
        }

        wearableManager.sendTripStop();

        // Stops heart-rate sampling and tells wearables before the shared stop steps, then turns
        // off updates, mock GPS and location.
        tempStopActivity();

        if(remoteViewUpdateHandler != null) {
            remoteViewUpdateHandler.removeCallbacks(remoteViewUpdater);
        }
        if(RKConstants.isMockGPSEnabled("release")){
            if(mockGpsLocationProvider != null) {
                mockGpsLocationProvider.stop();
            }
        }

        unregisterLocationUpdates();

        status = Status.SUSPENDED;

        // The service keeps running while SUSPENDED, with the save-screen defaults loaded, and
        // leaves the foreground until a save, a discard or resumeActivity.
        loadSaveActivitySettingDefaults();

        if(shouldPlayCue) {
            playAudioCue(new ResourceAudioCue(2131886085));
        }

        stopForeground(true);
    }

    /****************FIRE AUDIOCUES TRIGGERS**************************/
    /**
     * Fires an audio cue trigger on the current audio cue manager, if there is one.
     *
     * @param triggerType the AbstractTrigger.TriggerType to fire
     */
    public void fireAudioCueTrigger(final AbstractTrigger.TriggerType triggerType) {
        // Does nothing until start() has created a cue manager.
        if(audioCueManager != null) {
            audioCueManager.fireAudioCueTrigger(triggerType);
        }
    }

    public void playAudioCue(final AbstractAudioCue cue){
        // Needs both a cue manager and a trip; the trip decides whether fun cues may play.
        if(audioCueManager != null && currentTrip != null) {
            audioCueManager.playAudioCue(cue, currentTrip.isAllowFunCues());
        }
    }

    private void beginHeartRateSearching(){
        if(btManager == null) {
            btManager = BluetoothDeviceManager.getInstance(this);
        }
        // The scan stops after 30 seconds on its own, through a timed post on a main-thread
        // handler.
        btManager.startScanForDevices();

        final CalleVelService self = this;
        final Handler btScanTimeoutHandler = new Handler();
        btScanTimeoutHandler.postDelayed(() -> self.btManager.stopScanForDevices(), 30000L);
    }

    private void stopHeartRateSearching(){
        if(btManager == null) {
            btManager = BluetoothDeviceManager.getInstance(this);
        }

        // Stops any scan now, creating the manager first if needed.
        btManager.stopScanForDevices();
    }

    /**
     * pauses all audio cue
     */
    public void pauseAudioCuesOnDisabled(){
        // Leaves the trip running and pauses only the cues; resumeAudioCuesOnEnabled reverses
        // this.
        if(audioCueManager != null) {
            audioCueManager.pauseAudioCues();
        }
    }

    /**
     * resumes all audio cue not expired
     */
    public void resumeAudioCuesOnEnabled(){
        if(audioCueManager != null) {
            audioCueManager.resumeAudioCues();
        }
    }

    private void updateSplitsWithPoint(TripPoint endPoint) {

        // Resume points are skipped, so the gap from a pause does not count in splits.
        if(endPoint.getPointType() == BaseTripPoint.PointType.ResumePoint){
            // don't update any splits after resuming from pause.
            return;
        }

        // With no previous point there is nothing to measure from, so the first point of a trip
        // does not update splits.
        if(previousPoint != null) {
            // Let's factor in the new point to our splits info
            splitsManager.updateRealTimeSplitWithPoint(currentTrip, endPoint);
            currentTrip.setElapsedTimeForLastSplitUpdate(currentTrip.getElapsedTimeInMilliseconds());

            CalleVelIntent splitChanged = new CalleVelIntent("callevel.intent.action.splitChanged");
            localBroadcastManager.sendBroadcast(splitChanged);
        }
    }

    @Override
    public void run() {
        // Reschedules only while a trip exists, so the loop stops by itself after onDestroy clears
        // currentTrip.
        if(currentTrip != null) { // Don't bother with this logic since they have left the trip
            updateHandler.postDelayed(this, 1000);

            TrackingWidget.updateStats(this, currentTrip, status);
        }
    }

    /**
     * timeDiff is in seconds. For example 45 gives "10 - 60sec", 180 gives "3 - 10min", and 600 or
     * more gives "10min+".
     */
    public static String getServiceRestartTimeBucket(long timeDiff) {
        if(timeDiff < 1) {
            return "< 1sec";
        } else if(timeDiff < 3) {
            return "1 - 3sec";
        } else if(timeDiff < 6) {
            return "3 - 6sec";
        } else if(timeDiff < 10) {
            return "6 - 10sec";
        } else if(timeDiff < 60) {
            return "10 - 60sec";
        } else if(timeDiff < 180) {
            return "1 - 3min";
        } else if(timeDiff < 600) {
            return "3 - 10min";
        }
        return "10min+";
    }

}
