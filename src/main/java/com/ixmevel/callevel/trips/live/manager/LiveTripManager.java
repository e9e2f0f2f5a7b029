package com.ixmevel.callevel.trips.live.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixmevel.callevel.bluetooth.BleFactory;
import com.ixmevel.callevel.bluetooth.BleHeartRateStateProvider;
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.virtualraces.IncompleteVirtualRaceStatus;
import com.ixmevel.callevel.virtualraces.VirtualRaceIncomplete;
import com.ixmevel.callevel.virtualraces.VirtualRaceLiveTripHelper;
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.PostSaveTripInspector;
import com.ixmevel.callevel.trips.analysis.PostSaveTripInspectorFactory;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.mvp.AddPointBroadcastReceiver;
import com.ixmevel.callevel.trips.mvp.IRKLocalBroadcastManager;
import com.ixmevel.callevel.trips.mvp.RKLocalBroadcastManagerWrapper;
import com.ixmevel.callevel.trips.mvp.LiveSplit;
import com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.services.livetrip.CountdownTickHandler;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarterType;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Handles immediate data needs of the LiveTrip Activity, and a bridge to the RKService for tracking data. Other services
 * and activities can communicate with the LiveTrip Activity through this manager.
 */
@SuppressWarnings("PMD.GodClass")
public class LiveTripManager implements ILiveTripManager, ServiceConnection, CountdownTickHandler {
    private final static String TAG = "LiveTripManager";
    /**
     * A single shared marker. Subscribers care only that an emission happened, not what it holds.
     */
    private final static Object serviceConnectedRelayObject = new Object();
    private static LiveTripManager instance;

    boolean serviceBound = false;

    private StartTripRequestOptions startTripRequestOptions = StartTripRequestOptions.Companion.createDefaultStartTripRequestOptions(ActivityType.RUN.getName());
    /**
     * As a BehaviorRelay, it replays the last set-up trip to subscribers that arrive after the
     * service connected.
     */
    private final BehaviorRelay<Trip> setupLiveTripRelay = BehaviorRelay.create();
    private final PublishRelay<Object> serviceConnectedRelay = PublishRelay.create();

    Optional<Trip> currentTrip;
    private final Context context;
    StatsFormatter statsFormatter;
    private ActivityType statsFormatterActivityType;
    private final RKPreferenceManager preferenceManager;
    private final CurrentTrackingSettings currentTrackingSettings;
    private final LiveTrackingSettings liveTrackingSettings;
    private final RxWorkoutPlanSettings rxWorkoutPlanSettings;
    private final BleHeartRateStateProvider bluetoothDeviceManager;
    private final RoutesManager routesManager;
    private final AddPointBroadcastReceiver addPointBroadcastReceiver;
    private Optional<LiveTripServiceContract.Api.ActivityStateManagement> liveTripActivityStateManager;
    private Optional<LiveTripServiceContract.Api.AudioControls> liveTripAudioController;
    private Optional<LiveTripServiceContract.Api.CountdownControls> liveTripCountdownController;
    private final LiveTripServiceStarterType liveTripServiceStarter;
    private final VirtualRaceLiveTripHelper virtualRaceLiveTripHelper;
    private final PostSaveTripInspector postSaveTripInspector;

    private final PublishRelay<Trip> tripCompleteRelay;
    private final BehaviorRelay<Status> tripStatusRelay;
    private final PublishRelay<Integer> countdownTimerRelay;
    private final PublishRelay<Boolean> showCaloriesRelay;
    private final PublishRelay<Boolean> showSatelliteMapRelay;
    private final PublishRelay<TripPoint> nextTripPointRelay;
    private final Flowable<TripPoint> tripPointFlowable;

    Locale locale;

    /**
     * Returns the shared LiveTripManager, creating it on first use.
     */
    public static synchronized LiveTripManager getInstance(Context context) {
        // synchronized guarantees a single instance across threads. The application context is
        // passed so the singleton does not hold an Activity.
        if (instance == null) {

            // statsFormatter starts as null and is created lazily in getTripStats.
            instance = new LiveTripManager(context.getApplicationContext(),
                    Optional.absent(),
                    null,
                    LocaleFactory.provider(context).getAppLocale(),
                    RKPreferenceManager.getInstance(context),
                    PreferencesModule.currentTrackingSettings(context),
                    PreferencesModule.liveTrackingSettings(context),
                    PreferencesModule.rxWorkoutSettings(context),
                    BleFactory.get().getBleHeartRateStateProvider(),
                    new RKLocalBroadcastManagerWrapper(context),
                    RoutesManager.getInstance(context),
                    new AddPointBroadcastReceiver(),
                    Optional.absent(),
                    Optional.absent(),
                    Optional.absent(),
                    LiveTripServiceStarter.newInstance(),
                    RacesModule.raceLiveTripHelper(context.getApplicationContext()),
                    PostSaveTripInspectorFactory.newInstance(context.getApplicationContext())
            );

            // Links the receiver back to this manager so received points reach it
            instance.addPointBroadcastReceiver.setManager(instance);
        }
        return instance;
    }

    /**
     * Constructor that allows IoC.
     */
    @SuppressWarnings("PMD.ExcessiveParameterList")
    LiveTripManager(final Context context,
                    final Optional<Trip> trip,
                    final StatsFormatter statsFormatter,
                    final Locale locale,
                    final RKPreferenceManager prefManager,
                    final CurrentTrackingSettings currentTrackingSettings,
                    final LiveTrackingSettings liveTrackingSettings,
                    final RxWorkoutPlanSettings rxWorkoutPlanSettings,
                    final BleHeartRateStateProvider bluetoothDeviceManager,
                    final IRKLocalBroadcastManager localBroadcastManager,
                    final RoutesManager routesManager,
                    final AddPointBroadcastReceiver addPointBroadcastReceiver,
                    final Optional<LiveTripServiceContract.Api.ActivityStateManagement> activityStateManager,
                    final Optional<LiveTripServiceContract.Api.AudioControls> audioControls,
                    final Optional<LiveTripServiceContract.Api.CountdownControls> countdownControls,
                    final LiveTripServiceStarterType liveTripServiceStarter,
                    final VirtualRaceLiveTripHelper virtualRaceLiveTripHelper,
                    final PostSaveTripInspector postSaveTripInspector) {
        this.context = context;
        this.currentTrip = trip;
        this.statsFormatter = statsFormatter;
        this.locale = locale;
        this.preferenceManager = prefManager;
        this.currentTrackingSettings = currentTrackingSettings;
        this.liveTrackingSettings = liveTrackingSettings;
        this.rxWorkoutPlanSettings = rxWorkoutPlanSettings;
        this.bluetoothDeviceManager = bluetoothDeviceManager;
        this.routesManager = routesManager;
        this.addPointBroadcastReceiver = addPointBroadcastReceiver;
        this.liveTripActivityStateManager = activityStateManager;
        this.liveTripAudioController = audioControls;
        this.liveTripCountdownController = countdownControls;
        this.liveTripServiceStarter = liveTripServiceStarter;
        this.virtualRaceLiveTripHelper = virtualRaceLiveTripHelper;
        this.postSaveTripInspector = postSaveTripInspector;

        tripCompleteRelay = PublishRelay.create();
        tripStatusRelay = BehaviorRelay.create();
        countdownTimerRelay = PublishRelay.create();
        showCaloriesRelay = PublishRelay.create();
        showSatelliteMapRelay = PublishRelay.create();
        nextTripPointRelay = PublishRelay.create();

        // The receiver is registered once, for the life of this instance, on the addPointToTrip
        // action.
        localBroadcastManager.registerReceiver(addPointBroadcastReceiver,
                new CalleVelIntentFilter("callevel.intent.action.addPointToTrip"));

        // Built once so every subscriber shares the same relay. BUFFER keeps all points queued,
        // without bound, while a subscriber lags.
        tripPointFlowable = nextTripPointRelay.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Binds to the live trip service if not already bound.
     */
    private void bindService() {
        LogUtil.i(TAG, "bindService invoked");
        // Binds only when not already bound. serviceBound takes the result reported by the
        // starter.
        if (!serviceBound) {
            serviceBound = liveTripServiceStarter.bindToLiveTripService(context, this);
        }

        // This is reached both when the bind just failed and when an earlier attempt left the
        // manager unbound.
        if (!serviceBound) {
            LogUtil.w(TAG, "Could not bind to CalleVelService!");
            EventLoggerFactory.getEventLogger().logDevEvent("Tried and failed to bind RKService in LiveTripActivity", Optional.absent(), Optional.absent());
        }
    }

    /**
     * Clears the currentTrip field so the resources can be collected if needed.
     */
    private void clearCurrentTrip() {
        LogUtil.i(TAG, "clearCurrentTrip() Invoked trip is now optional absent");
        this.currentTrip = Optional.absent();
    }

    /**
     * Helper method to calculate the string for the average speed or pace.
     *
     * @param isCyclingMode - If the mode is set to speed or pace.
     * @return A string representing the average speed or pace.
     */
    private String getAveragePace(final boolean isCyclingMode) {
        String averagePace = "";
        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();
            // Metres per kilometre or per mile. Example: 3 m/s in metric gives 3 / 1000 * 3600 =
            // 10.8 per hour.
            double multiplier = preferenceManager.getMetricUnits() ? 1000 : 1609.344;

            double averageSpeed = (trip.getAverageSpeed() / multiplier) * 3600; //meters/s * conversion_factor * seconds/hr
            // Pace is scaled by the same metres-per-unit factor as speed.
            double averagePaceTime = trip.getAveragePace() * multiplier;

            if (isCyclingMode) {
                averagePace = RKDisplayUtils.formatSpeedString(averageSpeed);
            } else {
                averagePace = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(averagePaceTime);
            }
        }
        return averagePace;
    }

    /**
     * Helper method to get the average Pace label, should be used in conjunction with getAveragePace.
     *
     * @param isCyclingMode - If the mode is avg_pace or avg_speed.
     * @return - String to be used as the title for the average Pace.
     */
    private String getAveragePaceLabel(final boolean isCyclingMode) {
        String averagePaceLabel = "";
        if (currentTrip.isPresent()) {
            Context context = this.context;

            if (isCyclingMode) {
                averagePaceLabel = context.getResources().getString(R.string.global_avg_speed);
            } else {
                averagePaceLabel = context.getResources().getString(R.string.pace_academy_paceTitle);
            }
        }
        return averagePaceLabel;
    }

    /**
     * Helper method for calculating the current pace.
     *
     * @param isCyclingMode - If the mode is set to speed or pace.
     * @return - The string to be used as the display for the current pace.
     */
    private String getCurrentPace(final boolean isCyclingMode) {
        String currentPace = "";
        if (currentTrip.isPresent()) {
            double multiplier = preferenceManager.getMetricUnits() ? 1000 : 1609.344;
            // Despite its name, this value is per mile per hour when imperial units are selected.
            double currentSpeedInKm = (currentTrip.get().getCurrentSpeed() / multiplier) * 3600; //meters/s * conversion_factor * seconds/hr
            double currentPaceValue = 0;

            // The 0.01 threshold avoids dividing by a near-zero speed, so a stopped trip shows
            // pace 0. Example: 12 per hour gives 1 / 12 * 3600 = 300 seconds, which is 5:00 per
            // unit.
            if (currentSpeedInKm > 0.01) {
                currentPaceValue = (1.0d / currentSpeedInKm) * 3600;
            }

            if (isCyclingMode) {
                currentPace = String.format("%.2f", currentSpeedInKm);
            } else {
                currentPace = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(currentPaceValue);
            }
        }
        return currentPace;
    }

    /**
     * If a heart rate monitor is found this returns the value to display. Otherwise it returns absent.
     *
     * @return - Optional of the heart rate bpm.
     */
    private Optional<Integer> getHeartrate() {
        Optional<Integer> heartRate = Optional.absent();
        if (bluetoothDeviceManager.isMonitoring()) {
            // A bpm value is reported only while the monitor is active. Otherwise the result stays
            // absent.
            heartRate = Optional.of(bluetoothDeviceManager.getLastReadBpm());
        }
        return heartRate;
    }

    /**
     * Pauses or resums the trip based on current state.
     */
    @Override
    public void pauseResumeTrip(final boolean showingTripComplete) {
        // Binding is asynchronous, so the status read next may still come from the module-level
        // fallback in getTripStatus.
        if (!serviceBound) {
            bindService();
        }
        Status tripStatus = getTripStatus();

        // While the trip-complete view is showing, only PAUSED and TRACKING are acted on. Every
        // other status leaves the trip untouched.
        if (showingTripComplete && tripStatus != Status.PAUSED && tripStatus != Status.TRACKING) {
            return;
        }

        // SUSPENDED resumes just like PAUSED. Any other status, including PRE_TRACK, falls through
        // to a pause.
        if (tripStatus == Status.PAUSED || tripStatus == Status.SUSPENDED) {
            resumeTrip();
        } else {
            pauseTrip();
        }
    }

    /**
     * Helper method to pause the trip.
     */
    private void pauseTrip() {
        if (liveTripActivityStateManager.isPresent()) {
            liveTripActivityStateManager.get().pauseActivity();
            // The status relay is updated directly after the call rather than from the service's
            // status observable.
            tripStatusRelay.accept(Status.PAUSED);
        } else {
            LogUtil.d(TAG, "Attempting to pause activity the current callevelService is not bound and the service " +
                    "status is: " + TripsModule.getLiveTripServiceStatus());
        }
    }

    /**
     * Helper method to resume the trip.
     */
    private void resumeTrip() {
        // Resume also requires serviceBound, while pause checks only the state manager. After
        // unbindService a stale manager can still pause but not resume.
        if (serviceBound && liveTripActivityStateManager.isPresent()) {
            liveTripActivityStateManager.get().resumeActivity();
            tripStatusRelay.accept(Status.TRACKING);
        } else {
            LogUtil.d(TAG, "Attempting to reume activity the current callevelService is not bound and the service " +
                    "status is: " + TripsModule.getLiveTripServiceStatus());
        }
    }

    /**
     * Stops the trip that is currently being tracked.
     *
     * @param showingTripComplete - If the Trip Complete view is being displayed.
     */
    @Override
    public void stopTrip(final boolean showingTripComplete) {
        // If no trip is held locally, the service's active trip is fetched so that
        // tripCompleteRelay still has a trip to emit.
        if (!currentTrip.isPresent() && liveTripActivityStateManager.isPresent()) {
            this.currentTrip = Optional.of(liveTripActivityStateManager.get().getActiveTrip());
        }
        if (!serviceBound) {
            LogUtil.d(TAG, "Attempting to stop activity the current callevelService is not bound and the service status " +
                    "is: " + getTripStatus());
        }

        // Suspends only when the trip is not already SUSPENDED, so calling stop twice does not
        // suspend twice.
        if (currentTrip.isPresent() && getTripStatus() != Status.SUSPENDED && liveTripActivityStateManager.isPresent()) {
            liveTripActivityStateManager.get().suspendActivity();
        }
        if (currentTrip.isPresent()) {
            tripCompleteRelay.accept(currentTrip.get());
        }

        currentTrackingSettings.setSelectedVirtualRaceUuid(null);

        // Every getter-supplied field carries over. Only the two arguments passed as null change,
        // so later reads of those fields see the new values.
        startTripRequestOptions = new StartTripRequestOptions(
                startTripRequestOptions.getActivityType(),
                startTripRequestOptions.getGuidedWorkout(),
                null,
                null,
                startTripRequestOptions.getVirtualRaceSupportsRaceMode(),
                startTripRequestOptions.getTripUuid(),
                startTripRequestOptions.getTripWorkoutAnalyticsProvider(),
                startTripRequestOptions.getUseTargetPace(),
                startTripRequestOptions.getUseRouteId(),
                startTripRequestOptions.getLoadWorkoutProperties()
        );
    }

    /**
     * Discards the current trip after running the post-trip inspection.
     */
    @Override
    public void discardTrip() {
        // Unbinding does not reset the Optional API references, so discardActivity can still reach
        // the state manager afterwards. The inspection still sees currentTrip because the trip is
        // cleared only in the callbacks.
        unbindService();
        // Clearing and discarding run the same way whether the inspection completes or fails. The
        // thread they run on depends on the Completable returned by the inspector.
        runPostTripInspection().subscribe(() -> {
            clearCurrentTrip();
            if (liveTripActivityStateManager.isPresent()) {
                liveTripActivityStateManager.get().discardActivity();
            }
        }, throwable -> {
            LogUtil.e(TAG, "Error running inspection");
            clearCurrentTrip();
            if (liveTripActivityStateManager.isPresent()) {
                liveTripActivityStateManager.get().discardActivity();
            }
        });
    }

    /**
     * Resets the countdown speed to default once the trip starts.
     */
    @Override
    public void resetCountdownSpeed() {
        if (liveTripCountdownController.isPresent()){
            liveTripCountdownController.get().resetCountdownSpeed();
        }
    }

    /**
     * Causes a short countdown at the beginning of the trip.
     */
    @Override
    public void setFastCountdownSpeed() {
        if (liveTripCountdownController.isPresent()) {
            liveTripCountdownController.get().setFastCountdownSpeed();
        }
    }

    /**
     * Allows settings data to be updated on the fly, and have the properties specified apply.
     *
     * @param startTripRequestOptions - The new start trip request options to use.
     */
    @Override
    public void updateStartTripRequestOptions(final StartTripRequestOptions startTripRequestOptions) {
        this.startTripRequestOptions = startTripRequestOptions;
    }

    /*
     * Helper method to publish a next point to the rx flowable.
     */
    @Override
    public void updateTripPoint(TripPoint currentPoint) {
        nextTripPointRelay.accept(currentPoint);
    }

    /**
     * Get the details of the Trip with the specified internalId from the database/persistence.
     *
     * @return Optional - If a trip is found for the specified id.
     */
    @Override
    public Optional<Trip> loadCrashedTrip(long tripId) {
        // An id of -1 or lower leaves currentTrip unchanged and returns it. A valid id with no
        // stored row replaces the current trip with absent.
        if (tripId > -1) {
            LogUtil.i(TAG, "loadCrashedTrip() invoked currentTrip could be null");
            currentTrip = Optional.fromNullable(DatabaseManager.openDatabase(context).getTripByInternalId(tripId));
        }
        return currentTrip;
    }

    /**
     * Get the current Trip, if there is one.
     *
     * @return - An Optional of the current trip.
     */
    @Override
    public Optional<Trip> getCurrentTrip() {
        // Wraps the same Trip instance in a new Optional.
        return currentTrip.isPresent() ? Optional.of(currentTrip.get()) : Optional.<Trip>absent();
    }

    /**
     * Get the ID of the current Trip, if there is one.
     *
     * @return - An Optional of the current ID.
     */
    @Override
    public Optional<Long> getCurrentTripId() {
        return currentTrip.isPresent() ? Optional.of(currentTrip.get().getTripId()) : Optional.<Long>absent();
    }

    @Override
    public Optional<UUID> getCurrentTripUuid() {
        return currentTrip.isPresent() ? Optional.of(currentTrip.get().getUuid()) : Optional.<UUID>absent();
    }

    /**
     * Get the state of the trip.
     *
     * @return - A Status enum value of that trip's state.
     */
    @Override
    public Status getTripStatus() {
        // Falls back to the module-level status when no service binding has supplied a state
        // manager.
        return liveTripActivityStateManager.isPresent() ? liveTripActivityStateManager.get().getStatus() : TripsModule.getLiveTripServiceStatus();
    }

    /**
     * Subscribes to updates of the trip next point.
     *
     * @return - The flowable observable of the trip last points.
     */
    @Override
    public Flowable<TripPoint> getTripPointUpdates() {
        return tripPointFlowable;
    }

    /**
     * Subscribes to receive updates of the trip statistics.
     *
     * @return - The observable of trip statistics.
     */
    @Override
    public Flowable<LiveTripStats> getTripStatsObservable(boolean isCyclingMode) {
        // Emits one snapshot and then completes. Callers must call this again to get fresh stats.
        return Flowable.just(getTripStats(isCyclingMode));
    }

    /**
     * Builds the current trip statistics for display.
     *
     * @return - The trip statistics.
     */
    @Override
    public LiveTripStats getTripStats(boolean isCyclingMode) {
        String distUnits = context.getResources().getString(preferenceManager.getMetricUnits() ? R.string.global_kilometers : R.string.global_miles);
        String distLabel;
        String distance;
        String calories;
        String averagePaceLabel;
        String currentPace;
        String currentPaceLabel;
        String primaryDisplay;
        Optional<Integer> heartRate;
        LiveTripStats stats;

        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();

            // Created on first use with the trip's own activity type, and created again when a
            // later trip has a different type.
            if (statsFormatter == null || (statsFormatterActivityType != null && statsFormatterActivityType != trip.getActivityType())) {
                statsFormatterActivityType = trip.getActivityType();
                statsFormatter = StatsFormatterFactory.getFormatter(statsFormatterActivityType, context);
            }

            StatsForDisplay statsForDisplay = statsFormatter.getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));

            distance = statsForDisplay.getDistance().formattedValue(locale);
            calories = statsForDisplay.getCalories().formattedValue(locale);
            primaryDisplay = statsForDisplay.getPrimaryDisplay().formattedValue(locale);

            distLabel = distUnits;
            averagePaceLabel = getAveragePaceLabel(isCyclingMode);
            currentPaceLabel = isCyclingMode ?
                    context.getResources().getString(R.string.settings_audioCueCurrentSpeedTitle) :
                    context.getResources().getString(R.string.settings_audioCueCurrentPaceTitle);
            currentPace = getCurrentPace(isCyclingMode);
            heartRate = getHeartrate();

            // Elapsed time comes straight from the trip, while the text values are formatted with
            // the stored locale.
            stats = new LiveTripStats(trip.getElapsedTimeInSeconds(), distance, currentPace, primaryDisplay, calories, distLabel, currentPaceLabel, averagePaceLabel, heartRate);
        } else {
            if (isCyclingMode) {
                currentPaceLabel = context.getResources().getString(R.string.settings_audioCueCurrentSpeedTitle);
                averagePaceLabel = context.getResources().getString(R.string.global_avg_speed);
            } else {
                currentPaceLabel = context.getResources().getString(R.string.settings_audioCueCurrentPaceTitle);
                averagePaceLabel = context.getResources().getString(R.string.pace_academy_paceTitle);
            }

            // The label-only constructor is used while no trip exists, so the UI still shows
            // titles and units.
            stats = new LiveTripStats(distUnits, currentPaceLabel, averagePaceLabel);
        }
        return stats;
    }

    /**
     * Provides the splits of the current trip.
     *
     * @return - The flowable of the live splits.
     */
    @Override
    public Flowable<LiveSplit> getSplitUpdates(boolean isCyclingMode) {
        String averagePaceLabel;
        String averagePace;
        LiveSplit split;

        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();

            averagePace = getAveragePace(isCyclingMode);
            averagePaceLabel = getAveragePaceLabel(isCyclingMode);

            split = new LiveSplit(trip.getSplits(), trip.getCurrentSplitIndex(), trip.getElapsedTimeInSeconds(), averagePace, averagePaceLabel);
        } else {
            // Placeholder split data: no splits, index 0 and zero elapsed time.
            split = new LiveSplit(new ArrayList<>(), 0, 0L, "", "");
        }

        return Flowable.just(split);
    }

    /**
     * Whether an external GPS is associated with the current trip.
     *
     * @return - False if there is no current trip.
     */
    @Override
    public boolean isExternalGPSAssociated() {
        boolean isExternalGpsAssociated = false;

        if (currentTrip.isPresent()) {
            isExternalGpsAssociated = currentTrip.get().getExternalGpsAssociated();
        }

        return isExternalGpsAssociated;
    }

    /**
     * Lets the Manager subscribe to trip completion and do appropriate things.
     * Specifically, unbind from the service, run the post-save inspection and clear the stored live trip.
     */
    @Override
    public void onTripSave() {
        // This follows the same order as discardTrip. The countdown controller reference survives
        // the unbind, so the tick handler can still be removed in both callbacks.
        unbindService();
        runPostTripInspection().subscribe(() -> {
            clearCurrentTrip();
            if (liveTripCountdownController.isPresent()) {
                liveTripCountdownController.get().removeCountdownTickHandler(LiveTripManager.this);
            }
        }, throwable -> {
            LogUtil.e(TAG, "Error running inspection");
            clearCurrentTrip();
            if (liveTripCountdownController.isPresent()) {
                liveTripCountdownController.get().removeCountdownTickHandler(LiveTripManager.this);
            }
        });
    }

    /**
     * Pauses audio cues through the bound audio controls, if any.
     */
    @Override
    public void pauseAudioCuesOnDisabled() {
        if (liveTripAudioController.isPresent()) {
            liveTripAudioController.get().pauseAudioCuesOnDisabled();
        }
    }

    /**
     * Resumes audio cues through the bound audio controls, if any.
     */
    @Override
    public void resumeAudioCuesOnEnabled() {
        if (liveTripAudioController.isPresent()) {
            liveTripAudioController.get().resumeAudioCuesOnEnabled();
        }
    }

    /**
     * Fires an on-demand audio cue through the bound audio controls, if any.
     */
    @Override
    public void fireOnDemandAudioCue() {
        if (liveTripAudioController.isPresent()) {
            liveTripAudioController.get().fireAudioCueTrigger(AbstractTrigger.TriggerType.ON_DEMAND);
        }
    }

    /**
     * Sets the tracking mode of the current trip.
     *
     * @param trackingMode - The tracking mode to set.
     */
    @Override
    public void setTrackingMode(final TrackingMode trackingMode) {
        if (currentTrip.isPresent()) {
            currentTrip.get().setTrackingMode(trackingMode);
        }
    }

    /**
     * The tracking mode of the current trip; absent without one.
     */
    @Override
    public Optional<TrackingMode> getTrackingMode() {
        return currentTrip.isPresent() ? Optional.fromNullable(currentTrip.get().getTrackingMode()) : Optional.absent();
    }

    @Override
    public Observable<Trip> getSetupLiveTripObservable() {
        return setupLiveTripRelay;
    }

    /**
     * Optionally starts the live trip service, then binds to it.
     *
     * @param startActivity - If the live trip service should be started.
     */
    @Override
    public void startTrip(final boolean startActivity) {
        if (startActivity) {
            startLiveTripService();

            // The first tick is emitted right away with the full countdown time. Later ticks
            // arrive only after onServiceConnected registers this manager as a tick handler.
            if (currentTrackingSettings.isCountdownTimerOn()) {
                handleTick(currentTrackingSettings.getCountdownTime());
            }

        }
        bindService();
    }

    /**
     * Unbinds from the RKService if the activity holds a connection.
     */
    @Override
    public void unbindService() {
        // The flag guards against unbinding twice, since Context.unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        if (serviceBound) {
            context.unbindService(this);
            serviceBound = false;
        }
    }

    /**
     * Drops the reference to the active trip state manager.
     */
    @Override
    public void resetActiveTrip() {
        // Only the state manager is dropped. The audio and countdown controllers stay as they are.
        liveTripActivityStateManager = Optional.absent();
    }

    /**
     * Helper to return the observables of the countdown timer.
     *
     * @return The observable of the remaining countdown ticks.
     */
    @Override
    public Observable<Integer> subscribeCountdownTimer() {
        return countdownTimerRelay;
    }

    /**
     * Helper to return the observables for toggling calories and distance.
     *
     * @return The observable of the calories toggle.
     */
    @Override
    public Observable<Boolean> getShowCaloriesObservable() {
        return showCaloriesRelay;
    }

    /**
     * Helper to return the observables for toggling between standard map and satellite map.
     *
     * @return The observable of the satellite map toggle.
     */
    @Override
    public Observable<Boolean> getShowSatelliteMapObservable() {
        return showSatelliteMapRelay;
    }

    /**
     * Helper to return the observables for trip complete communication.
     *
     * @return An Observable, of the live trip, once the trip has stopped.
     */
    @Override
    public Observable<Trip> subscribeTripStop() {
        return tripCompleteRelay;
    }

    /**
     * Helper to return the observable of trip status changes.
     *
     * @return The observable of the trip status.
     */
    @Override
    public Observable<Status> getTripStatusUpdates() {
        return tripStatusRelay;
    }

    /**
     * Publishes whether calories should be shown.
     *
     * @param showingCalories - whether calories should be shown
     */
    @Override
    public void setShowingCalories(final boolean showingCalories) {
        showCaloriesRelay.accept(showingCalories);
    }

    /**
     * Determines whether the satellite map or standard map should be shown.
     *
     * @param showSatellite - determines whether to show satellite or standard map.
     */
    @Override
    public void showSatelliteMap(final Boolean showSatellite) {
        showSatelliteMapRelay.accept(showSatellite);
    }

    /**
     * Lets the manager know if it needs confirmation of trip discard.
     */
    @Override
    public boolean needsDiscardConfirmation() {
        // Both TRACKING and PAUSED count as an active trip that needs confirmation before
        // discarding.
        return getTripStatus() == Status.TRACKING || getTripStatus() == Status.PAUSED;
    }

    /**
     * Helper method to start the live trip service manually.
     */
    private void startLiveTripService() {
        LogUtil.i(TAG, "Starting Live Trip Service from manager");

        // -1 stands for "no route" when the options do not request one.
        long internalRouteId = startTripRequestOptions.getUseRouteId() ? routesManager.getRouteId() : -1;

        TripPropertyHolder tripPropertyHolder = new TripPropertyHolder.Builder(preferenceManager)
                .withTripUuid(startTripRequestOptions.getTripUuid())
                .withRouteId(internalRouteId)
                .withActivityType(startTripRequestOptions.getActivityType())
                .withLoadWorkoutProperties(startTripRequestOptions.getLoadWorkoutProperties())
                .withTripWorkoutAnalyticsProvider(startTripRequestOptions.getTripWorkoutAnalyticsProvider())
                .withUseTargetPace(startTripRequestOptions.getUseTargetPace())
                .withVirtualRace(startTripRequestOptions.getVirtualEventUUID(), startTripRequestOptions.getVirtualRaceUUID(), startTripRequestOptions.getVirtualRaceSupportsRaceMode())
                .build();
        liveTripServiceStarter.startLiveTripService(context, tripPropertyHolder);
    }

    /**
     * Sets the reference to the active trip activity state manager.
     * To be called when a non-null LiveTripService is bound onto this ServiceConnection.
     *
     * @param name    The component name of the service that has been connected, not used.
     * @param service A reference to the service.
     */
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // Binders of any other type are ignored, and the Optional APIs keep their previous values.
        if (service instanceof LiveTripServiceBinder) {
            LiveTripServiceBinder liveTripServiceBinder = (LiveTripServiceBinder) service;
            liveTripActivityStateManager = Optional.of(liveTripServiceBinder.getActivityStateManagementApi());
            liveTripAudioController = Optional.of(liveTripServiceBinder.getAudioControlsApi());
            liveTripCountdownController = Optional.of(liveTripServiceBinder.getCountdownControlsApi());

            // The marker is emitted before the status subscription. restoreActiveTrip therefore
            // completes as soon as the connection exists, not once the trip has been set up.
            this.serviceConnectedRelay.accept(serviceConnectedRelayObject);

            // Waits for the first status other than PRE_TRACK, and take(1) limits the setup below
            // to a single run for each connection.
            liveTripActivityStateManager.get().getStatusObservable()
                    .filter(status -> status != Status.PRE_TRACK)
                    .take(1)
                    .subscribe(
                    status -> {
                        // The service's trip is adopted only when none is held locally, for
                        // example from loadCrashedTrip; the setup below runs either way.
                        if (!currentTrip.isPresent()) {
                            currentTrip = Optional.of(liveTripActivityStateManager.get().getActiveTrip());
                        }
                        tripStatusRelay.accept(getTripStatus());
                        routesManager.setRouteId(currentTrip.get().getRouteID());

                        liveTripCountdownController.get().addCountdownTickHandler(LiveTripManager.this);

                        setupLiveTripRelay.accept(currentTrip.get());
                    },
                    throwable -> LogUtil.e(TAG, "Error subscribing to live trip status", throwable)
            );
        }
    }

    @Override
    public Single<Optional<VirtualRaceIncompleteDto>> incompleteVirtualRace() {
        // Without both virtual UUIDs or a trip, this answers absent without calling the helper.
        if (startTripRequestOptions.getVirtualEventUUID() == null || startTripRequestOptions.getVirtualRaceUUID() == null || !currentTrip.isPresent()) {
            return Single.just(Optional.absent());
        }

        return virtualRaceLiveTripHelper.getIncompleteVirtualRaceStatus(
                startTripRequestOptions.getVirtualEventUUID(),
                startTripRequestOptions.getVirtualRaceUUID(),
                currentTrip.get().getDistance()
        ).map(incompleteVirtualRaceStatus -> {
            // Any status other than VirtualRaceIncomplete maps to absent.
            if (incompleteVirtualRaceStatus instanceof VirtualRaceIncomplete) {
                return Optional.of(((VirtualRaceIncomplete) incompleteVirtualRaceStatus).getDto());
            }

            return Optional.<VirtualRaceIncompleteDto>absent();
        });
    }

    @Override
    public void handleTick(int remainingCount) {
        countdownTimerRelay.accept(remainingCount);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unbinding here clears serviceBound, so the next bindService call binds afresh. The
        // Optional API references are left in place.
        unbindService();
    }

    @Override
    public Completable restoreActiveTrip() {

        // When already bound, this completes at once. Otherwise it waits for the next connection
        // event. If binding fails, no event arrives and the returned Completable does not
        // complete.
        if (serviceBound) {
            return Completable.complete();
        }

        bindService();
        // serviceConnectedRelay is a PublishRelay. A connection that arrives before this
        // Completable is subscribed is not replayed to it.
        return serviceConnectedRelay.take(1).ignoreElements();
    }

    private Completable runPostTripInspection() {
        // With no trip, no inspection runs and this completes at once.
        if (!getCurrentTrip().isPresent()) {
            return Completable.complete();
        }

        Trip trip = getCurrentTrip().get();
        return postSaveTripInspector.inspect(trip);
    }
}
