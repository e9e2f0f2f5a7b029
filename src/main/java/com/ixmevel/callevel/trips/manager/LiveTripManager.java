/*
 * Coordinates the single app-wide active trip with the live trip service and republishes trip
 * events and display values to the UI. startTrip starts the service, either directly or after a
 * Google Fit connect attempt answers through fitConnected or fitDisconnected, and always binds to
 * it. When the binder arrives, onServiceConnected stores three service facets and waits for the
 * first status past PRE_TRACK. At that point it adopts the service's trip if none is held locally,
 * wires the fitness adapter, registers as countdown tick handler and emits the trip on the setup
 * relay. Pause, resume, stop and discard go through the activity-state facet and are echoed on the
 * status, complete and discard relays. Trip points enter via the add-point broadcast receiver and
 * updateTripPoint.
 */
package com.ixmevel.callevel.trips.manager;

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
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.virtualraces.IncompleteVirtualRaceStatus;
import com.ixmevel.callevel.virtualraces.VirtualRaceIncomplete;
import com.ixmevel.callevel.virtualraces.VirtualRaceLiveTripHelper;
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto;
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.mvp.AddPointBroadcastReceiver;
import com.ixmevel.callevel.trips.mvp.IRKLocalBroadcastManager;
import com.ixmevel.callevel.trips.mvp.LiveSplit;
import com.ixmevel.callevel.trips.mvp.RKLocalBroadcastManagerWrapper;
import com.ixmevel.callevel.services.livetrip.CountdownTickHandler;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarterType;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Application scoped controller for the active {@link Trip} and the live trip service.
 * Binds to the service, forwards trip controls to it and exposes trip events
 * through relays.
 */
public class LiveTripManager implements ILiveTripManager, ServiceConnection, CountdownTickHandler,
        GoogleFitConnectionHandler.GoogleFitConnectionResponder {
    /**
     * Set true by fitConnected and false by fitDisconnected or fitSuspended; on service connection
     * it decides whether a Google Fit adapter is handed to, or taken from, the service.
     */
    boolean fitnessConnected = false;
    /**
     * Set from startTrip when an adapter is supplied, or adopted from the service's Google Fit API
     * on connection if still absent; destroyed only while the status is POST_TRACK.
     */
    Optional<GoogleFitnessAdapter> fitnessAdapter = Optional.absent();
    /**
     * True only after bindToLiveTripService returned true, and reset by unbindService; it stops
     * bindService from binding twice and unbindService from unbinding when not bound.
     */
    boolean serviceBound = false;
    // context with which to bind the service
    private final Context context;
    private final RKPreferenceManager preferenceManager;
    //relays (events triggered inside this class)
    private final BehaviorRelay<Status> tripStatusRelay;
    /**
     * Carries remaining countdown ticks from handleTick; as a publish relay, subscribers that join
     * late miss the ticks already sent.
     */
    private final PublishRelay<Integer> countdownTimerRelay;
    private final PublishRelay<Boolean> showCaloriesRelay;
    private final PublishRelay<Boolean> showSatelliteMapRelay;
    private final PublishRelay<Trip> tripCompleteRelay;
    private final PublishRelay<Trip> tripDiscardRelay;
    /**
     * Fed by updateTripPoint, which the add-point broadcast receiver drives once getInstance has
     * linked it to this manager.
     */
    private final PublishRelay<TripPoint> nextTripPointRelay;
    /**
     * Built once so every caller of getTripPointUpdates shares it; BUFFER keeps all points queued
     * for a slow subscriber instead of dropping them or signalling an error.
     */
    private final Flowable<TripPoint> tripPointFlowable;
    /**
     * Read only by getHeartrate, which asks it for the last bpm while it is monitoring.
     */
    private final BleHeartRateStateProvider bluetoothDeviceManager;
    /**
     * Its route id is read when the service is started and overwritten with the service trip's
     * route id once the service reports the trip.
     */
    private final RoutesManager routesManager;
    // receivers
    private final AddPointBroadcastReceiver addPointBroadcastReceiver;
    /**
     * Performs both the service start with a TripPropertyHolder and the binding that reports back
     * through this ServiceConnection.
     */
    private final LiveTripServiceStarterType liveTripServiceStarter;
    /**
     * Used only by incompleteVirtualRace to compute the race status from the trip distance.
     */
    private final VirtualRaceLiveTripHelper virtualRaceLiveTripHelper;
    // active trip
    Optional<Trip> currentTrip;
    /**
     * May be null, as with the instance from getInstance; getTripStats builds one lazily.
     */
    StatsFormatter statsFormatter;
    /**
     * Passed to every formattedValue call in getTripStats.
     */
    Locale locale;
    /**
     * Passed to the property holder only for trips that are not part of a guided workout; -1 is
     * its initial value.
     */
    private long trainingSessionId = -1;
    // guided workout (if any) in which the current trip will be
    // contained. (Null in regular workouts)
    private ActiveGuidedWorkout activeGuidedWorkout;
    // uuid the next trip is created with (a guided workout's start names it); null keeps the stored one
    private String tripUuid;
    //relays that can be subscribed to
    private BehaviorRelay<Trip> setupLiveTripRelay = BehaviorRelay.create();
    //references to the LiveTripServiceFacets
    private Optional<LiveTripServiceContract.Api.ActivityStateManagement> liveTripActivityStateManager;
    /**
     * Like the other two facets, absent until onServiceConnected stores it; unbindService leaves
     * it in place.
     */
    private Optional<LiveTripServiceContract.Api.AudioControls> liveTripAudioController;
    private Optional<LiveTripServiceContract.Api.CountdownControls> liveTripCountdownController;
    /**
     * Set together with virtualRaceUuid by updateVirtualRace and cleared by stopTrip;
     * incompleteVirtualRace needs both to be non-null.
     */
    private String virtualEventUuid;
    private String virtualRaceUuid;
    /**
     * Passed on to the service start for non-guided trips; stopTrip does not reset it.
     */
    private boolean virtualRaceSupportsRaceMode;
    // activity type the lazily created statsFormatter was built for (null when none was built here)
    private ActivityType statsFormatterType;

    /**
     * Package-private so tests can inject collaborators; getInstance supplies the production ones.
     * The receiver registered here has no manager until getInstance calls setManager.
     */
    LiveTripManager(
            final Context context,
            final Optional<Trip> currentTrip,
            final StatsFormatter statsFormatter,
            final Locale locale,
            final RKPreferenceManager preferenceManager,
            BleHeartRateStateProvider bleHeartRateStateProvider,
            IRKLocalBroadcastManager localBroadcastManager,
            RoutesManager routesManager,
            AddPointBroadcastReceiver addPointBroadcastReceiver,
            Optional<LiveTripServiceContract.Api.ActivityStateManagement> liveTripActivityStateManager,
            Optional<LiveTripServiceContract.Api.AudioControls> liveTripAudioController,
            Optional<LiveTripServiceContract.Api.CountdownControls> liveTripCountdownController,
            LiveTripServiceStarterType liveTripServiceStarter,
            VirtualRaceLiveTripHelper virtualRaceLiveTripHelper) {
        this.context = context;
        this.currentTrip = currentTrip;
        this.statsFormatter = statsFormatter;
        this.locale = locale;
        this.preferenceManager = preferenceManager;
        this.bluetoothDeviceManager = bleHeartRateStateProvider;
        this.routesManager = routesManager;
        this.addPointBroadcastReceiver = addPointBroadcastReceiver;
        this.liveTripActivityStateManager = liveTripActivityStateManager;
        this.liveTripAudioController = liveTripAudioController;
        this.liveTripCountdownController = liveTripCountdownController;
        this.liveTripServiceStarter = liveTripServiceStarter;
        this.virtualRaceLiveTripHelper = virtualRaceLiveTripHelper;

        //initialize relays
        tripCompleteRelay = PublishRelay.create();
        tripDiscardRelay = PublishRelay.create();
        tripStatusRelay = BehaviorRelay.create();
        countdownTimerRelay = PublishRelay.create();
        showCaloriesRelay = PublishRelay.create();
        showSatelliteMapRelay = PublishRelay.create();
        //Use publish relay as we don't want lingering TripPoints
        nextTripPointRelay = PublishRelay.create();
        // Registration happens at construction, so the receiver listens for add-point broadcasts
        // from the moment the instance exists.
        localBroadcastManager.registerReceiver(addPointBroadcastReceiver, new CalleVelIntentFilter("callevel.intent.action.addPointToTrip"));
        // Converted once here rather than per call, so all subscribers observe one stream backed
        // by the same relay.
        tripPointFlowable = nextTripPointRelay.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Bind to the running service for reading and updating the
     * active trip.
     */
    private void bindService() {
        // Skips a second bind while already bound; the result of the bind call becomes the new
        // flag value.
        if (!serviceBound) {
            serviceBound = liveTripServiceStarter.bindToLiveTripService(context, this);
        }
        // Reached both when this call failed and when an earlier failure left the flag false, so
        // every failed attempt is logged and a later call tries again.
        if (!serviceBound) {
            LogUtil.w("LiveTripManager", "Could not bind to CalleVelService!");
            EventLoggerFactory.INSTANCE.getEventLogger().logDevEvent("Tried and failed to bind RKService in LiveTripActivity",
                    Optional.absent(), Optional.absent()
            );
        }
    }

    /**
     * Drop the reference to the current trip.
     */
    private void clearCurrentTrip() {
        LogUtil.i("LiveTripManager", "clearCurrentTrip() Invoked trip is now optional absent");
        // Only the local reference is dropped; the service and its facets are left untouched.
        currentTrip = Optional.absent();
    }

    /**
     * Get the average pace/speed of the trip.
     *
     * @return string containing average pace or speed.
     */
    private String getAveragePace() {
        String paceText;
        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();
            // Unit length in meters: 1000 for a kilometer when metric units are chosen, otherwise
            // 1609.344 for a mile.
            double metersPerUnit = preferenceManager.getMetricUnits() ? 1000.0 : 1609.344;
            // Scales the trip's average pace by the unit length, so a value of 0.3 per meter
            // becomes 0.3 × 1000 = 300 per kilometer; the name says kph, but the value is a pace.
            double kphSpeed = (trip.getAveragePace() * metersPerUnit);
            // Treats the average speed as meters per second and converts it to units per hour; for
            // example 5 m/s in metric gives 5 / 1000 × 3600 = 18.
            double mphSpeed = (trip.getAverageSpeed() / metersPerUnit) * 3600.0;


            // Speed wins over pace when the preference asks for it or the activity is a bike or
            // mountain bike; the label, current pace, displaySpeed and getTripStats use the same
            // rule.
            if (preferenceManager.getShowSpeed() || trip.getActivityType() == ActivityType.BIKE || trip.getActivityType() == ActivityType.MOUNTAINBIKE) {
                paceText = RKDisplayUtils.formatSpeedString(mphSpeed);
            } else {
                paceText = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(kphSpeed);
            }
        } else {
            // With no trip held, the text is empty rather than a formatted zero.
            paceText = "";
        }

        return paceText;
    }

    /**
     * Get whether the first string of average pace/speed is meant to be labeled pace or speed.
     *
     * @return string containing pace label or speed label.
     */
    private String getAveragePaceLabel() {
        String paceLabel;

        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();

            if (preferenceManager.getShowSpeed() || trip.getActivityType() == ActivityType.BIKE || trip.getActivityType() == ActivityType.MOUNTAINBIKE) {
                // Chosen by the same speed-or-pace rule as getAveragePace, so the label always
                // matches the value beside it.
                paceLabel = context.getResources().getString(R.string.global_avg_speed);
            } else {
                paceLabel = context.getResources().getString(R.string.pace_academy_paceTitle);
            }
        } else {
            paceLabel = "";
        }

        return paceLabel;
    }

    /**
     * Derives the live speed in units per hour and, from it, the pace as 3600 / speed seconds per
     * unit; for example 12 units per hour gives 3600 / 12 = 300 seconds. Returns an empty string
     * with no trip.
     */
    private String getCurrentPace() {
        String paceText = "";
        if (currentTrip.isPresent()) {
            double metersPerUnit = preferenceManager.getMetricUnits() ? 1000.0 : 1609.344;
            double mphSpeed = (currentTrip.get().getCurrentSpeed() / metersPerUnit) * 3600.0;
            // Speeds at or below 0.01 units per hour yield a pace of 0 instead of dividing by a
            // value near zero.
            double kphPace = mphSpeed > 0.01 ? ((1 / mphSpeed) * 3600.0) : 0.0;

            if (preferenceManager.getShowSpeed() || currentTrip.get().getActivityType() == ActivityType.BIKE || currentTrip.get().getActivityType() == ActivityType.MOUNTAINBIKE) {
                // Speed is shown as a bare number with two decimals, for example 18.00, without
                // going through RKDisplayUtils.
                paceText = String.format("%.2f", mphSpeed);
            } else {
                paceText = RKDisplayUtils.formatPaceElapsedTimeInMinutesWithMax(kphPace);
            }
        }

        return paceText;
    }

    /**
     * Absent whenever the heart rate provider is not monitoring, so callers can hide the value
     * instead of showing a stale bpm.
     */
    private Optional<Integer> getHeartrate() {
        Optional<Integer> heartrate = Optional.absent();
        if(bluetoothDeviceManager.isMonitoring()) {
            heartrate = Optional.of(bluetoothDeviceManager.getLastReadBpm());
        }
        return heartrate;
    }

    /**
     * Lazily creates the one shared manager under the class lock. It is built with the application
     * context, no trip, no formatter and no service facets; those arrive later through
     * loadCrashedTrip, getTripStats and onServiceConnected.
     */
    public static synchronized LiveTripManager getInstance(Context context) {
        if (instance == null) {
            instance = new LiveTripManager(context.getApplicationContext(),
                    Optional.absent(),
                    null,
                    LocaleFactory.provider(context).getAppLocale(),
                    RKPreferenceManager.getInstance(context),
                    BleFactory.get().getBleHeartRateStateProvider(),
                    new RKLocalBroadcastManagerWrapper(context),
                    RoutesManager.getInstance(context),
                    new AddPointBroadcastReceiver(),
                    Optional.absent(),
                    Optional.absent(),
                    Optional.absent(),
                    LiveTripServiceStarter.newInstance(),
                    RacesModule.raceLiveTripHelper(context.getApplicationContext())
            );
            // The receiver needs the finished instance, so it is linked only after construction
            // and only the first time through.
            instance.addPointBroadcastReceiver.setManager(instance);
        }

        return instance;
    }

    private static LiveTripManager instance;

    // ACTIVE TRIP CONTROLLING SERVICES
    private void pauseTrip() {
        // Needs only the activity-state facet, not the bound flag; without the facet it logs the
        // service status and changes nothing.
        if (!liveTripActivityStateManager.isPresent()) {
            LogUtil.d("LiveTripManager", "Attempting to pause activity the current callevelService is not bound and the service status is: " + LiveTripServiceController.getLiveTripServiceStatus());
        } else {
            liveTripActivityStateManager.get().pauseActivity();
            // Status is pushed to subscribers at once rather than waiting for the service to
            // report the change.
            tripStatusRelay.accept(Status.PAUSED);
        }
    }

    private void resumeTrip() {
        // Unlike pauseTrip, this also requires a current binding before it resumes.
        if (!serviceBound || !liveTripActivityStateManager.isPresent()) {
            LogUtil.d("LiveTripManager", "Attempting to reume activity the current callevelService is not bound and the service status is: " + LiveTripServiceController.getLiveTripServiceStatus());
        } else {
            liveTripActivityStateManager.get().resumeActivity();
            tripStatusRelay.accept(Status.TRACKING);
        }
    }

    private void startLiveTripService() {
        // The route id is read when the service starts, so a route picked after this call does not
        // reach the trip.
        final long routeId = routesManager.getRouteId();

        final TripPropertyHolder tripPropertyHolder;

        // A guided workout trip carries only the workout and the trip uuid; route, training
        // session and virtual race settings are not passed for it.
        if (activeGuidedWorkout != null) {
            tripPropertyHolder = new TripPropertyHolder.Builder(preferenceManager)
                    .withActiveGuidedWorkout(activeGuidedWorkout)
                    .withTripUuid(tripUuid)
                    .build();
        } else {
            tripPropertyHolder = new TripPropertyHolder.Builder(preferenceManager)
                    .withRouteId(routeId)
                    .withTrainingSessionId(trainingSessionId)
                    .withVirtualRace(virtualEventUuid, virtualRaceUuid, virtualRaceSupportsRaceMode)
                    .withTripUuid(tripUuid)
                    .build();
        }
        // Runs either directly from startTrip or later from a Google Fit connection callback.
        liveTripServiceStarter.startLiveTripService(context, tripPropertyHolder);
    }

    @Override
    public void destroyFitnessAdapter() {
        // Destroy the adapter only if we're in POST_TRACK.
        if (fitnessAdapter.isPresent() && getTripStatus() == Status.POST_TRACK) {
            fitnessAdapter.get().destroy();
        }
    }

    @Override
    public void discardTrip() {
        // The order matters: subscribers get the trip before the reference is cleared, and
        // discardActivity still reaches the facet captured earlier, since unbinding does not clear
        // it.
        unbindService();
        if (currentTrip.isPresent()) {
            tripDiscardRelay.accept(currentTrip.get());
        }
        clearCurrentTrip();
        if (liveTripActivityStateManager.isPresent()) {
            liveTripActivityStateManager.get().discardActivity();
        }
    }

    @Override
    public boolean displaySpeed() {
        // Applies the same speed rule as the formatters but reads the preference through
        // RKPreferenceManager.getInstance instead of the field.
        return currentTrip.isPresent() && (RKPreferenceManager.getInstance(context).getShowSpeed() || currentTrip.get().getActivityType() == ActivityType.BIKE || currentTrip.get().getActivityType() == ActivityType.MOUNTAINBIKE);
    }

    @Override
    public void fireOnDemandAudioCue() {
        // Does nothing when the service has not connected yet, so an on-demand cue before binding
        // is dropped.
        if (liveTripAudioController.isPresent()) {
            liveTripAudioController.get().fireAudioCueTrigger(AbstractTrigger.TriggerType.ON_DEMAND);
        }
    }

    // GoogleFitnessAdapter management

    @Override
    public void fitConnected() {
        // Both a successful and a failed Fit connection start the service, so the trip starts
        // either way; only the flag differs.
        fitnessConnected = true;
        startLiveTripService();
    }

    @Override
    public void fitDisconnected(ConnectionResult result) {
        fitnessConnected = false;
        startLiveTripService();
    }

    @Override
    public void fitSuspended() {
        // A suspension does not start the service, since that was already done by an earlier
        // connect or disconnect.
        fitnessConnected = false;
    }

    @Override
    public Optional<Long> getCurrentTripId() {
        if (currentTrip.isPresent()) {
            return Optional.of(currentTrip.get().getTripId());
        } else {
            return Optional.absent();
        }
    }

    @Override
    public Optional<TripPoint> getCurrentTripLastPoint() {
        if (currentTrip.isPresent()) {
            // The trip may not have a point yet, so a null last point becomes absent.
            return Optional.fromNullable(currentTrip.get().getLastPoint());
        } else {
            return Optional.absent();
        }
    }

    @Override
    public Optional<UUID> getCurrentTripUuid() {
        if (currentTrip.isPresent()) {
            return Optional.of(currentTrip.get().getUuid());
        } else {
            return Optional.absent();
        }
    }

    @Override
    public Observable<Trip> getSetupLiveTripObservable() {
        // A behavior relay, so a subscriber that arrives after the service reported the trip still
        // receives the most recent one.
        return setupLiveTripRelay;
    }

    @Override
    public Observable<Boolean> getShowCaloriesObservable() {
        return showCaloriesRelay;
    }

    @Override
    public Observable<Boolean> getShowSatelliteMapObservable() {
        return showSatelliteMapRelay;
    }

    @Override
    public Flowable<LiveSplit> getSplitUpdates() {
        // Returns a one-item snapshot, not a live stream; callers must call again to see newer
        // splits.
        LiveSplit liveSplit;
        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();
            liveSplit = new LiveSplit(
                    trip.getSplits(),
                    trip.getCurrentSplitIndex(),
                    trip.getElapsedTimeInSeconds(),
                    this.getAveragePace(),
                    this.getAveragePaceLabel()
            );
        } else {
            // With no trip, an empty split list at index 0, zero elapsed time and blank pace texts
            // keep the view renderable.
            liveSplit = new LiveSplit(new ArrayList<>(), 0, 0L, "", "");
        }
        return Flowable.just(liveSplit);
    }

    @Override
    public Flowable<TripPoint> getTripPointUpdates() {
        return tripPointFlowable;
    }

    /**
     * Builds the display values for the live screen. Labels come from preferences; values,
     * formatted with the stored locale, come only from a present trip.
     */
    public LiveTripStats getTripStats() {
        boolean shouldShowSpeed = preferenceManager.getShowSpeed();
        String distanceLabel = context.getResources().getString(
                preferenceManager.getMetricUnits()
                        ? R.string.global_kilometers
                        : R.string.global_miles);
        LiveTripStats liveTripStats;
        if (currentTrip.isPresent()) {
            Trip trip = currentTrip.get();
            // The instance from getInstance starts with a null formatter; a formatter for the
            // trip's activity type is created lazily and rebuilt when the type changes.
            if (statsFormatter == null || (statsFormatterType != null && statsFormatterType != trip.getActivityType())) {
                // The type is recorded only here, so a formatter injected through the constructor
                // has a null type and is never rebuilt for a different activity.
                statsFormatterType = trip.getActivityType();
                statsFormatter = StatsFormatterFactory.getFormatter(statsFormatterType, context);
            }
            // Raw trip values go through TripStatsBuilder first, and the formatter then turns them
            // into display values for distance, calories and the primary goal figure.
            StatsForDisplay stats = statsFormatter.getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));
            String distance = stats.getDistance().formattedValue(context, locale);
            String currentCalories = stats.getCalories().formattedValue(context, locale);
            String currentGoal = stats.getPrimaryDisplay().formattedValue(context, locale);
            String paceLabel = this.getAveragePaceLabel();
            String currentPaceLabel;
            // Current-value label follows the shared speed-or-pace rule, while paceLabel above
            // uses the average-value wording.
            if (shouldShowSpeed || trip.getActivityType() == ActivityType.BIKE || trip.getActivityType() == ActivityType.MOUNTAINBIKE) {
                currentPaceLabel = context.getResources().getString(R.string.settings_audioCueCurrentSpeedTitle);
            } else {
                currentPaceLabel = context.getResources().getString(R.string.settings_audioCueCurrentPaceTitle);
            }
            String currentPace = this.getCurrentPace();
            Optional<Integer> currentHeartrate = this.getHeartrate();
            liveTripStats = new LiveTripStats(
                    trip.getElapsedTimeInSeconds(),
                    distance,
                    currentPace,
                    currentGoal,
                    currentCalories,
                    distanceLabel,
                    currentPaceLabel,
                    paceLabel,
                    currentHeartrate
            );
        } else {
            String currentPaceLabel;
            String paceLabel;
            // With no trip there is no activity type, so only the show-speed preference picks the
            // labels.
            if (shouldShowSpeed) {
                currentPaceLabel = context.getResources().getString(R.string.settings_audioCueCurrentSpeedTitle);
                paceLabel = context.getResources().getString(R.string.global_avg_speed);
            } else {
                currentPaceLabel = context.getResources().getString(R.string.settings_audioCueCurrentPaceTitle);
                paceLabel = context.getResources().getString(R.string.pace_academy_paceTitle);
            }
            // This constructor carries only labels, with no time, distance or pace values.
            liveTripStats = new LiveTripStats(distanceLabel, currentPaceLabel, paceLabel);
        }
        return liveTripStats;
    }

    @Override
    public Flowable<LiveTripStats> getTripStatsObservable() {
        // Stats are computed when this method is called, so the Flowable emits that single
        // snapshot and then completes.
        return Flowable.just(getTripStats());
    }

    @Override
    public Status getTripStatus() {
        // A connected service answers directly; otherwise the status is read from the static
        // service controller.
        if (liveTripActivityStateManager.isPresent()) {
            return liveTripActivityStateManager.get().getStatus();
        }
        return LiveTripServiceController.getLiveTripServiceStatus();
    }

    public Observable<Status> getTripStatusUpdates() {
        return tripStatusRelay;
    }

    @Override
    public void handleTick(int remainingTicks) {
        // Also called directly by startTrip with the configured countdown time, so the first value
        // reaches subscribers before the service sends any tick.
        countdownTimerRelay.accept(remainingTicks);
    }

    @Override
    public Single<Optional<VirtualRaceIncompleteDto>> incompleteVirtualRace() {
        // Without both race uuids or a trip, it returns absent without calling the helper.
        if (virtualEventUuid == null || virtualRaceUuid == null || !currentTrip.isPresent()) {
            return Single.just(Optional.absent());
        }
        // Judged on the trip's distance at call time; only a VirtualRaceIncomplete result carries
        // a dto, and any other status maps to absent.
        return virtualRaceLiveTripHelper.getIncompleteVirtualRaceStatus(virtualEventUuid, virtualRaceUuid, currentTrip.get().getDistance())
                .map(incompleteVirtualRaceStatus -> {
                    if (incompleteVirtualRaceStatus instanceof VirtualRaceIncomplete) {
                        return Optional.of(((VirtualRaceIncomplete) incompleteVirtualRaceStatus).getDto());
                    }
                    return Optional.absent();
                });
    }

    @Override
    public boolean isExternalGPSAssociated() {
        if (!currentTrip.isPresent()) {
            return false;
        }
        return currentTrip.get().getExternalGpsAssociated();
    }

    @Override
    public Optional<Trip> loadCrashedTrip(long id) {
        // An id of -1 or below skips the database and returns whatever trip is already held.
        if (id > -1) {
            DatabaseManager dbm;
            LogUtil.i("LiveTripManager", "loadCrashedTrip() invoked currentTrip could be null");
            dbm = DatabaseManager.openDatabase(context);
            // Replaces the held trip, and becomes absent when the database has no trip with that
            // internal id.
            currentTrip = Optional.fromNullable(dbm.getTripByInternalId(id));
        }
        return currentTrip;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Any other binder type is ignored, leaving the facets absent.
        if (binder instanceof LiveTripServiceBinder) {
            final LiveTripServiceBinder activeTripBinder = (LiveTripServiceBinder) binder;

            liveTripActivityStateManager = Optional.of(activeTripBinder.getActivityStateManagementApi());
            liveTripAudioController = Optional.of(activeTripBinder.getAudioControlsApi());
            liveTripCountdownController = Optional.of(activeTripBinder.getCountdownControlsApi());

            // Waits for the first status past PRE_TRACK and handles only that one, so the setup
            // below runs once per connection.
            liveTripActivityStateManager.get().getStatusObservable()
                    .filter(status -> status != Status.PRE_TRACK)
                    .take(1)
                    .subscribe(status -> {
                        // A trip already held, such as one from loadCrashedTrip, is kept instead
                        // of being replaced by the service's copy.
                        if (!currentTrip.isPresent()) {
                            currentTrip = Optional.of(liveTripActivityStateManager.get().getActiveTrip());

                            if (fitnessConnected) {
                                final LiveTripServiceContract.Api.GoogleFitManagement googleFitManagementApi = activeTripBinder.getGoogleFitManagementApi();
                                // An adapter created by startTrip starts its recording session and
                                // is handed to the service; without one, the service's own adapter
                                // is adopted, which may be null and so absent.
                                if (fitnessAdapter.isPresent()) {
                                    fitnessAdapter.get().postBeginRecordingSession(currentTrip.get());
                                    googleFitManagementApi.setFitnessAdapter(fitnessAdapter.get());
                                } else {
                                    fitnessAdapter = Optional.fromNullable(googleFitManagementApi.getFitnessAdapter());
                                }
                            }
                        }

                        // Status is re-read through getTripStatus, which now answers from the
                        // connected facet.
                        tripStatusRelay.accept(getTripStatus());
                        // currentTrip is present here because it either existed or was just filled
                        // from the service.
                        routesManager.setRouteId(currentTrip.get().getRouteID());
                        // From here the service's countdown ticks arrive through handleTick and
                        // feed the countdown relay.
                        liveTripCountdownController.get().addCountdownTickHandler(this);

                        // Emitted last, so subscribers receive a trip whose status, route and
                        // countdown wiring are already in place.
                        setupLiveTripRelay.accept(currentTrip.get());
                    }, throwable -> LogUtil.e("LiveTripManager", "Error subscribing to live trip status", throwable));

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only resets the local binding flag; the stored facets stay as they were.
        unbindService();
    }

    @Override
    public void onTripSave() {
        // Tick handler removal uses the facet kept from the last connection, which unbinding does
        // not clear.
        unbindService();
        clearCurrentTrip();
        if (liveTripCountdownController.isPresent()) {
            liveTripCountdownController.get().removeCountdownTickHandler(this);
        }
    }

    @Override
    public void pauseAudioCuesOnDisabled() {
        if (liveTripAudioController.isPresent()) {
            liveTripAudioController.get().pauseAudioCuesOnDisabled();
        }
    }

    @Override
    public void pauseResumeTrip(boolean showingTripComplete) {
        // Binding is asynchronous, so right after a first bind the facet may still be absent and
        // the pause or resume below only logs.
        if (!serviceBound) {
            bindService();
        }

        Status status = getTripStatus();
        // While the trip-complete screen shows, it toggles only a PAUSED or TRACKING trip; when
        // that screen is hidden it toggles in any status.
        if (!showingTripComplete || status == Status.PAUSED || status == Status.TRACKING) {
            // PAUSED or SUSPENDED resumes; any other status, for example TRACKING, pauses.
            if (status == Status.PAUSED || status == Status.SUSPENDED) {
                resumeTrip();
            } else {
                pauseTrip();
            }
        }
    }

    @Override
    public void resetCountdownSpeed() {
        if (liveTripCountdownController.isPresent()) {
            liveTripCountdownController.get().resetCountdownSpeed();
        }
    }

    @Override
    public void restoreActiveTrip() {
        // Reattaches to a service that is already running; the trip itself is picked up in
        // onServiceConnected.
        bindService();
    }

    @Override
    public void resumeAudioCuesOnEnabled() {
        if (liveTripAudioController.isPresent()) {
            liveTripAudioController.get().resumeAudioCuesOnEnabled();
        }
    }

    @Override
    public void setFastCountdownSpeed() {
        if (liveTripCountdownController.isPresent()) {
            liveTripCountdownController.get().setFastCountdownSpeed();
        }
    }

    @Override
    public void setShowingCalories(boolean calories) {
        showCaloriesRelay.accept(calories);
    }

    @Override
    public void setTrackingMode(TrackingMode trackingMode) {
        // Changes only the local trip object; nothing is sent to the service here.
        if (currentTrip.isPresent()) {
            currentTrip.get().setTrackingMode(trackingMode);
        }
    }

    @Override
    public boolean showDiscardTrip() {
        // Discard is offered only for a trip that is still running or paused.
        return (getTripStatus() == Status.TRACKING || getTripStatus() == Status.PAUSED);
    }

    @Override
    public void showSatelliteMap(Boolean show) {
        showSatelliteMapRelay.accept(show);
    }


    @Override
    public void startTrip(boolean startTracking) {
        // A Google Fit adapter is built only when the user has authorized Google Fit; otherwise
        // the service starts right away.
        if (preferenceManager.isGoogleFitnessAuthorized()) {
            startTrip(startTracking, Optional.of(new GoogleFitnessAdapter(context, TripsModule.INSTANCE.getTripsPersister(), TripsModule.INSTANCE.getWeightPersistor())));
        } else {
            startTrip(startTracking, Optional.<GoogleFitnessAdapter>absent());
        }
    }

    public void startTrip(boolean startTracking, Optional<GoogleFitnessAdapter> fitnessAdapter) {
        // With startTracking false, nothing is started and the call only binds to an existing
        // service.
        if (startTracking) {

            // With an adapter, starting the service waits for the Fit connection result delivered
            // to fitConnected or fitDisconnected.
            if (fitnessAdapter.isPresent()) {
                this.fitnessAdapter = fitnessAdapter;
                fitnessAdapter.get().connect(this);
            } else {
                startLiveTripService();
            }

            // Only trigger the tick if countdown time preference is enabled.
            if (preferenceManager.isCountdownEnabled()) {
                // Pushes the full countdown time to subscribers at once, before the service sends
                // any tick.
                handleTick(preferenceManager.getCountdownTime());
            }
        }
        // Always bind to the trip.
        bindService();
    }

    @Override
    public void stopTrip(boolean showingTripComplete) {
        // Both branches only log; the stop proceeds the same way in either case.
        if (showingTripComplete && getTripStatus() == Status.SUSPENDED) {
            LogUtil.e("LiveTripManager", "showingTripComplete true while service is not tracking.");
        } else if (showingTripComplete) {
            LogUtil.e("LiveTripManager", "showingTripComplete true while service IS tracking. User may have crashed on save screen");
        }

        if (!currentTrip.isPresent() && liveTripActivityStateManager.isPresent()) {
            // No local copy of the active trip yet, take it from the service.
            currentTrip = Optional.of(liveTripActivityStateManager.get().getActiveTrip());
        }

        // Not being bound is only logged, because the stored facet can still suspend the activity.
        if (!serviceBound) {
            LogUtil.d("LiveTripManager", "Attempting to stop activity the current callevelService is not bound and the service status is: " + getTripStatus());
        }
        // The activity is suspended only if it is not suspended already and a facet exists to do
        // it.
        if (currentTrip.isPresent() && getTripStatus() != Status.SUSPENDED && liveTripActivityStateManager.isPresent()) {
            liveTripActivityStateManager.get().suspendActivity();
        }

        if (currentTrip.isPresent()) {
            // Subscribers get the trip even when no facet was available to suspend it.
            tripCompleteRelay.accept(currentTrip.get());
        }

        // The virtual race selection is cleared after the stop, so incompleteVirtualRace then
        // returns absent; the race-mode flag keeps its value.
        preferenceManager.setSelectedVirtualRaceUuid(null);
        virtualEventUuid = null;
        virtualRaceUuid = null;
    }

    @Override
    public Observable<Integer> subscribeCountdownTimer() {
        return countdownTimerRelay;
    }

    @Override
    public Observable<Trip> subscribeTripDiscard() {
        return tripDiscardRelay;
    }

    @Override
    public Observable<Trip> subscribeTripStop() {
        return tripCompleteRelay;
    }

    @Override
    public void unbindService() {
        if (serviceBound) {
            // Unbinds only after a successful bind, since Android rejects unbinding a connection
            // that was never bound.
            context.unbindService(this);
            serviceBound = false;
        }
    }

    @Override
    public void updateActiveGuidedWorkout(ActiveGuidedWorkout workout) {
        // A null workout makes startLiveTripService build a regular trip with route, session and
        // virtual race settings.
        this.activeGuidedWorkout = workout;
    }

    @Override
    public void updateTripUuid(String tripUuid) {
        // Passed to the service start for guided and regular trips alike.
        this.tripUuid = tripUuid;
    }

    @Override
    public void updateTripPoint(TripPoint tripPoint) {
        // Sent only to current subscribers; with none listening, the point is lost because the
        // publish relay keeps nothing.
        nextTripPointRelay.accept(tripPoint);
    }

    @Override
    public void updateVirtualRace(String virtualEventUuid, String virtualRaceUuid, boolean virtualRaceSupportsRaceMode) {
        // Read when the service starts and by incompleteVirtualRace; stopTrip clears the two uuids
        // again.
        this.virtualEventUuid = virtualEventUuid;
        this.virtualRaceUuid = virtualRaceUuid;
        this.virtualRaceSupportsRaceMode = virtualRaceSupportsRaceMode;
    }
}
