package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.util.Log;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.analytics.EventLogger;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.data.database.DatabaseManager;
import com.ixmevel.callevel.pro.network.networkTasks.PushActivitiesNetworkTaskFactory;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.ActiveTripManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.ActiveTripStream;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderContract;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.WearLocationProviderFactory;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers.DefaultTripPointConsumersFactory;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers.PointConsumer;
import com.ixmevel.callevel.pro.tracking.FilterApplicator;
import com.ixmevel.callevel.pro.tracking.TripVibrationManager;
import com.ixmevel.callevel.pro.utils.Supplier;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class will handle the Logistics of creating a trip.
 * It will;
 * Create a trip in the database
 * Acquire locations
 * Update the active trip
 * Save the trip
 * Send up the trip
 */

public class LocalActiveTripManager implements ActiveTripManager {
    // Lazily created singleton instance.
    private static LocalActiveTripManager INSTANCE = null;

    private static final String TAG = LocalActiveTripManager.class.getSimpleName();

    // Our location Tick. Will periodically push the active trip to the active trip stream.
    private TripTickHandler updateHandler;

    // Object that retrieves the location data.
    private WearLocationProviderContract locationProvider;

    // Supplier for the active trip.
    private Supplier<ActiveTrip> tripSupplier;

    // Active Trip object. Will be updated as points are gathered.
    private ActiveTrip currentTrip;

    // Point consumers. All of these classes will interact with a point as they are added.
    // THE ORDER IS EXTREMELY IMPORTANT, so don't touch it if you don't understand it.
    private List<PointConsumer> pointConsumers;

    // Google Api Client. This is the entry point for location retrieval.
    private final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(CalleVelWearApplication.getApplication())
            .addApi(LocationServices.API)
            .build();

    // Determines what point type should be added at the next point.
    private PointTypeRetriever pointTypeRetriever;

    // Filters location points.
    private FilterApplicator filterApplicator;

    /**
     * Subscription to the point observable. This is used so that it can be disposed when the trip
     * is paused.
     */
    private Disposable pointDisposable;

    private TripVibrationManager vibrationManager;

    private LocalActiveTripManager() {}

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static LocalActiveTripManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalActiveTripManager();
        }
        return INSTANCE;
    }

    /**
     * Starts a trip, creating it in the database if no trip is given, and begins tracking it.
     */
    @Override
    public void startTrip(final ActivityType activityType, final ActiveTrip trackingTrip, final boolean messageFromPhone) {
        // Create an Observable for the new trip.
        ActiveTripInitializer.initializeLocalTrip(trackingTrip, activityType, DatabaseManager.getDatabase())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(trip -> {
                    // This block runs on the main thread after the initializer emits. Until then
                    // the fields that endTrip, pause and resume use are still null.
                    currentTrip = trip;
                    logStartTrip(currentTrip.getTripUUID().toString());
                    TrackingStateManager.getInstance().start();

                    /* Start our google API connection. We really need this to start our location
                     * before trying to get points. */
                    googleApiClient.connect();
                    // Each call builds a new ActiveTrip from currentTrip as it is at call time, so
                    // reassignments made in addPoint are picked up.
                    tripSupplier = () -> new ActiveTrip(currentTrip);
                    pointTypeRetriever = new PointTypeRetriever();
                    filterApplicator = new FilterApplicator();
                    locationProvider = WearLocationProviderFactory.create(googleApiClient);
                    pointConsumers = DefaultTripPointConsumersFactory.createDefaultPointConsumers();

                    // Create our tick handler. Which will relay the very periodic updates.
                    updateHandler = new TripTickHandler(new Handler(), tripSupplier, ActiveTripStream.getInstance());
                    updateHandler.start();

                    /* Start gathering points.
                     * Initialize our point Disposable to subscribe to the point Observable from
                     * the WearTripPointProvider.
                     * Initialize the vibrationManager, for the vibrations.
                     * */
                    locationProvider.startGatheringLocation();
                    // Location gathering starts before this subscription is made.
                    initializePointDisposable();
                    // A manager left over from an earlier trip is stopped before being replaced,
                    // so two never vibrate at once.
                    if (vibrationManager != null) {
                        vibrationManager.stop();
                    }
                    vibrationManager = new TripVibrationManager(
                            ActiveTripStream.getInstance(),
                            RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication()).getMetricUnits(),
                            CalleVelWearApplication.getApplication()
                    );
                    vibrationManager.start();
                }, throwable -> Log.e(TAG, "Failed to start trip " + throwable));
    }

    /**
     * This will handle the logic around ending a trip. Once the trip is ended,
     * it will save the trip to the database and upload it.
     */
    @Override
    public void endTrip(final boolean messageFromPhone) {
        TrackingStateManager.getInstance().stop();
        updateHandler.stop();
        locationProvider.stopGatheringLocation();
        // The save and upload run on the io scheduler, so endTrip returns before they finish.
        finalizeTrip();
        // The tick handler is already stopped here, so no further update is pushed after the
        // stream is cleared.
        ActiveTripStream.getInstance().clearStream();
        googleApiClient.disconnect();
        vibrationManager.stop();
    }

    @Override
    public void pause(final boolean messageFromPhone) {
        TrackingStateManager.getInstance().pause();
        pointTypeRetriever.pause();
        currentTrip.pause();
        // Points stop arriving here. resume builds a new subscription rather than reusing this
        // one.
        pointDisposable.dispose();
    }

    @Override
    public void resume(final boolean messageFromPhone) {
        TrackingStateManager.getInstance().resume();
        // Set before subscribing again so the first point after resuming is a ResumePoint.
        pointTypeRetriever.resume();
        currentTrip.resume();
        initializePointDisposable();
    }

    /*
     * This will run all of our Trip Point Consumers in order.
     */
    final void addPoint(WearTripPoint pointIn) {
        // Each consumer gets the trip and point returned by the one before it, so reordering
        // pointConsumers changes the result. A consumer must return a non-null pair.
        for (PointConsumer pointConsumer: pointConsumers) {
            Pair<ActiveTrip, WearTripPoint> modifiedAttributes = pointConsumer.handlePoint(pointIn, currentTrip);
            currentTrip = modifiedAttributes.first;
            pointIn = modifiedAttributes.second;
        }
    }

    private void initializePointDisposable() {
        // Each call wraps the same locationProvider in a new WearTripPointProvider.
        WearTripPointProvider tripPointProvider = new WearTripPointProvider(locationProvider);
        // There is no observeOn, so addPoint runs on whichever thread the point observable emits
        // on.
        pointDisposable = tripPointProvider.getTripPointObservable(tripSupplier, pointTypeRetriever, filterApplicator)
                .subscribe(o -> addPoint(o));
    }

    /**
     * Perform post-Trip processing, saving the Trip data to the DB,
     * and upload the Trip to the server.
     */
    private void finalizeTrip() {
        final SQLiteDatabase database = DatabaseManager.getDatabase();
        // The upload starts only after the database update succeeds. A failure in either step is
        // logged and not rethrown.
        ActiveTripFinalizer.finalizeTrip(currentTrip, database)
                .toObservable()
                .flatMap(trip -> PushActivitiesNetworkTaskFactory.create().execute())
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), throwable -> Log.e(TAG, "Failed to send trip up " + throwable));
    }

    /**
     * Log the start of the trip to our event logger.
     *
     * @param tripUuid UUID of the started trip
     */
    private void logStartTrip(final String tripUuid) {
        Map<String, String> extraLogDetails = new HashMap<>();
        extraLogDetails.put("tethered", "false");
        EventLogger.getInstance().logTripEvent("start.activity", extraLogDetails, tripUuid);
    }
}
