/*
 * Drives a live-trip map: it follows device location and GPS state to update the view's GPS status
 * and to centre the camera once, and streams the current trip's points onto the map through a
 * route helper. Any work that needs the map is queued on the async map handler. Route and trip
 * point loading wait on a gate that completes when the relay receives its first map. Resume
 * registers location updates and subscribes the satellite, route and trip point streams; pause
 * removes location, satellite and trip point streams, and destroy removes the route too.
 */
package com.ixmevel.callevel.trips.map;

import android.annotation.SuppressLint;
import android.location.Location;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.core.location.RKLocationManagerInterface;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.google.common.base.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class LiveTripMapPresenter implements LiveTripMapContract.Presenter {

    private static final String TAG = LiveTripMapPresenter.class.getName();

    /**
     * Null until the setup operation queued in setupMapIfNeeded runs; setMapType and onViewPaused
     * skip their map work while it is null.
     */
    private GoogleMapType googleMap;
    private final RoutesManager routesManager;

    private final MapRouteHelperType mapRouteHelper;
    private final LiveTripMapContract.View view;
    private final DatabaseManager dbManager;
    private final ILiveTripManager liveTripManager;
    /**
     * Each subscription handle is disposed and nulled before it is replaced, so at most one
     * subscription of each kind is held.
     */
    private Disposable satelliteDisposable;

    private final RKPreferenceManager rkPreferenceManager;
    private Disposable tripPointsDisposable;

    private Disposable routeDisposable;

    /**
     * Time of the last point queued for drawing; while it is null a trip point subscription loads
     * every point of the trip.
     */
    private Long lastProcessedPointTime;
    private final RKLocationManagerInterface rkLocationManager;
    /**
     * Absent until the first fix, so centring requested before that queues an operation that moves
     * nothing.
     */
    private Optional<Location> latestLocation = Optional.absent();
    private Optional<CompositeDisposable> allLocationDisposables = Optional.absent();
    /**
     * Starts at NONE and is compared with each new category, so the view is told only when the
     * category actually changes.
     */
    private LocationAccuracyCategory locationAccuracyCategory = LocationAccuracyCategory.NONE;
    private final AsyncMapHandlerType asyncMapHandler;
    /**
     * Set by the first camera move, whether from a location fix or a trip point, so later fixes
     * and points leave the camera where the user put it.
     */
    private boolean hasZoomed = false;
    /**
     * A BehaviorRelay replays its latest map to late subscribers, and mapLoaded takes only the
     * first one and drops its value, giving a completion that acts as a map-ready gate before
     * andThen.
     */
    private final BehaviorRelay<GoogleMapType> mapLoadedRelay = BehaviorRelay.create();
    private final Completable mapLoaded = mapLoadedRelay.take(1).ignoreElements();

    LiveTripMapPresenter(LiveTripMapContract.View view, DatabaseManager dbManager, RoutesManager routesManager,
                         ILiveTripManager liveTripManager, RKPreferenceManager rkPreferenceManager,
                         RKLocationManagerInterface rkLocationManager, AsyncMapHandlerType asyncMapHandler,
                         MapRouteHelperType mapRouteHelper) {
        this.view = view;
        this.dbManager = dbManager;
        this.routesManager = routesManager;
        this.liveTripManager = liveTripManager;
        this.rkPreferenceManager = rkPreferenceManager;
        this.rkLocationManager = rkLocationManager;
        this.asyncMapHandler = asyncMapHandler;
        this.mapRouteHelper = mapRouteHelper;
    }

    /**
     * Nulling the field after disposing makes a second call, such as destroy after pause, do
     * nothing.
     */
    private void disposeRoute() {

        if (routeDisposable != null){
            routeDisposable.dispose();
            routeDisposable = null;
        }
    }

    private void disposeSatellite() {

        if (satelliteDisposable != null){
            satelliteDisposable.dispose();
            satelliteDisposable = null;
        }
    }

    private void disposeTripPoints() {

        if (tripPointsDisposable != null){
            tripPointsDisposable.dispose();
            tripPointsDisposable = null;
        }
    }

    /**
     * Only the first setup trip is used; its points of any of the listed types are queried by both
     * trip id and UUID, and later trip emissions are ignored.
     */
    private Observable<TripPoint> loadCurrentTripPoints() {
        return liveTripManager.getSetupLiveTripObservable()
                .take(1)
                .flatMap(trip ->
                    dbManager.getTripPointsForTripIDByTypeObservable(trip.getTripId(),
                        trip.getUuid().toString(),
                        BaseTripPoint.PointType.StartPoint,
                        BaseTripPoint.PointType.PausePoint,
                        BaseTripPoint.PointType.ResumePoint,
                        BaseTripPoint.PointType.LapPoint,
                        BaseTripPoint.PointType.TripPoint,
                        BaseTripPoint.PointType.EndPoint,
                        BaseTripPoint.PointType.ManualPoint));
    }

    /**
     * The null check happens when the stream is built, while the filter reads the field as each
     * point arrives. Points are gathered into a list only to log their count and are then
     * flattened again. The comparison is strict: with a last time of 5000 and stored points at
     * 4000, 5000 and 6000, only 6000 is emitted.
     */
    private Observable<TripPoint> loadCurrentTripPointsSinceLastProcessedTripPoint() {
        if(lastProcessedPointTime != null) {
            return loadCurrentTripPoints()
                    .filter(tp -> tp.getTimeAtPoint() > lastProcessedPointTime)
                    .toList()
                    .doOnSuccess(l -> LogUtil.d(TAG, "Load " + l.size() + " current trip points " +
                        "since last time at point " + lastProcessedPointTime))
                    .toObservable()
                    .flatMapIterable(l -> l);
        } else {
            LogUtil.d(TAG, "Load all current trip points");
            return loadCurrentTripPoints();
        }
    }

    /**
     * Only loss of the provider or of the signal is handled here; other states are ignored, and
     * the category rises again only through onLocationChanged.
     */
    private void onGpsProviderStateChanged(final RKLocationManager.GpsProviderState providerState) {
        switch (providerState) {
            case GPS_PROVIDER_DISABLED:
            case GPS_SIGNAL_LOST:
                if (locationAccuracyCategory != LocationAccuracyCategory.NONE) {
                    locationAccuracyCategory = LocationAccuracyCategory.NONE;
                    updateGpsStatus();
                }
                break;
            default:
                break;
        }
    }

    private void onLocationChanged(final Location location) {
        // Location.getAccuracy gives a radius in metres, which is mapped to one of the accuracy
        // categories.
        LocationAccuracyCategory newCategory =
                LocationAccuracyCategory.getLocationAccuracyCategory(location.getAccuracy());
        //Accuracy has changed - update the view's GPS status.
        if (newCategory != locationAccuracyCategory) {
            locationAccuracyCategory = newCategory;
            updateGpsStatus();
        }
        this.latestLocation = Optional.of(location);
        // On the first fix a camera move is queued, and the flag is set at once so later fixes
        // queue no more moves, even though the move itself runs only once the map is available.
        if(!hasZoomed) {
            shouldCenterOnMyLocation();
            hasZoomed = true;
        }
    }

    private void registerForLocationUpdates() {
        // Disposing any live composite first keeps a repeated resume from leaving duplicate
        // location and GPS subscriptions.
        if (this.allLocationDisposables.isPresent() && !this.allLocationDisposables.get().isDisposed()) {
            this.allLocationDisposables.get().dispose();
        }

        Disposable locationDisposable = this.rkLocationManager
                .registerForLocationUpdates()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loc -> onLocationChanged(loc),
                        err -> LogUtil.e(TAG, "Error in location subscription.", err, ErrorCategory.GPS)
                );

        Disposable gpsDisposable = this.rkLocationManager
                .registerForGpsProviderStateUpdates()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> onGpsProviderStateChanged(state),
                        err -> LogUtil.e(TAG, "Error in GPS provider state changed subscription.", err, ErrorCategory.GPS));

        // Both subscriptions sit in one composite so unregisterLocationUpdates can dispose them
        // together.
        this.allLocationDisposables = Optional.of(new CompositeDisposable(locationDisposable,
                gpsDisposable));
    }

    // Map types: 1 = normal, 2 = satellite
    private void setMapType(boolean showSatellite) {
        // Only switches between types 1 and 2; a map of any other type is left as it is.
        if (googleMap != null) {
            int mapType = googleMap.getMapType();
            if (mapType == 1 &&
                    showSatellite) {
                googleMap.setMapType(2);
            } else if (mapType == 2 &&
                    !showSatellite) {
                googleMap.setMapType(1);
            }
        }
    }

    /**
     * Runs on every resume, and each step disposes its own previous subscription before
     * subscribing again.
     */
    private void subscribe() {
        subscribeToSatelliteMapUpdates();
        subscribeToShowRoute();
        subscribeToShowTripPoint();
    }

    private void subscribeToSatelliteMapUpdates() {
        disposeSatellite();
        satelliteDisposable = liveTripManager.getShowSatelliteMapObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMapType,
                        throwable -> LogUtil.e(TAG, "Error with show satellite map subscription", throwable));
    }

    private void subscribeToShowRoute() {

        // With a route id of 0 no route is loaded, and any existing route subscription is left as
        // it is.
        if (routesManager.getRouteId() != 0) {
            disposeRoute();

            Completable mapLoaded = this.mapLoaded;
            RoutesManager routesManager = this.routesManager;

            // The route query waits for the first map and runs on the io scheduler. The route is
            // then handed to the helper through the map handler, and if the helper is not
            // initialized the route is dropped with a warning.
            routeDisposable = mapLoaded
                .andThen(routesManager.getRouteByIDObservable(routesManager.getRouteId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(route -> {
                    asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
                        @Override
                        public void run(GoogleMapType map) {
                            if (mapRouteHelper.getInitialized()) {
                                mapRouteHelper.setRoute(route);
                            } else {
                                LogUtil.w(TAG, "Added delayed operation to load route map routehelper " +
                                    "wasn't initialized");
                            }
                        }
                    });
                }, throwable -> LogUtil.e(TAG, "Error in show route subscription", throwable));
        }
    }

    private void subscribeToShowTripPoint() {

        disposeTripPoints();

        // After the map gate, stored points newer than the last processed one are emitted first.
        // concatWith subscribes to live point updates only once that stored-point stream
        // completes. onBackpressureBuffer holds updates without a size limit until they can be
        // converted to an Observable and delivered on the main thread.
        tripPointsDisposable = mapLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .andThen(loadCurrentTripPointsSinceLastProcessedTripPoint()
                    .concatWith(liveTripManager.getTripPointUpdates()
                        .onBackpressureBuffer()
                        .toObservable()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateMapWithPoint,
                        throwable -> LogUtil.e(TAG, "Error in trip point update subscription", throwable));
    }

    private void unregisterLocationUpdates() {
        if (this.allLocationDisposables.isPresent()) {
            this.allLocationDisposables.get().dispose();
            this.allLocationDisposables = Optional.absent();
        }
    }

    private void updateGpsStatus() {
        view.updateGpsStatus(locationAccuracyCategory);
    }

    private void updateMapWithPoint(final TripPoint tripPoint) {
        // The lock covers the write of lastProcessedPointTime. The time is recorded when the point
        // is queued, not when it is drawn.
        synchronized (this) {
            lastProcessedPointTime = tripPoint.getTimeAtPoint();

            asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
                @Override
                public void run(GoogleMapType map) {
                    if(mapRouteHelper.getInitialized()) {
                        mapRouteHelper.addPoint(tripPoint);
                        // The camera moves to this point only if neither a location fix nor an
                        // earlier point has already moved it.
                        if(!hasZoomed) {
                            map.moveCamera(tripPoint.getLatitude(), tripPoint.getLongitude());
                            hasZoomed = true;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewDestroyed() {
        disposeSatellite();
        disposeTripPoints();
        disposeRoute();
        // The helper is torn down after the streams that feed it are disposed.
        mapRouteHelper.onDestroy();
    }

    /**
     * setMyLocationEnabled needs a location permission; the call below is guarded by
     * isLocationPermissionGranted instead.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onViewPaused() {

        unregisterLocationUpdates();
        disposeSatellite();
        disposeTripPoints();

        // The my-location layer is turned off only if the map exists and permission is held, and
        // the change is queued through the handler.
        if(googleMap != null && view.isLocationPermissionGranted()) {
            asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
                @Override
                public void run(GoogleMapType googleMap) {
                    googleMap.setMyLocationEnabled(false);
                }
            });
        }
    }

    @Override
    public void onViewResumed() {
        // Location updates are registered before the map streams are subscribed.
        registerForLocationUpdates();
        subscribe();
    }

    @Override
    public void setupMapIfNeeded(GoogleMapProvider mapProvider) {
        // On the first call, setup is queued to run when the handler receives the map, and then
        // the provider is asked for the map with the handler as its callback. Setup stores the
        // map, enables my-location if permitted and applies the saved satellite preference. It
        // binds the helper before the relay is fed, so the waiting route and point subscriptions
        // find the helper bound. Later calls only re-enable my-location.
        if (googleMap == null) {
            asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
                @Override
                public void run(GoogleMapType googleMap) {
                    LiveTripMapPresenter.this.googleMap = googleMap;
                    if(view.isLocationPermissionGranted()) {
                        LiveTripMapPresenter.this.googleMap.setMyLocationEnabled(true);
                        LiveTripMapPresenter.this.googleMap.disableLocationButton();
                    }

                    setMapType(rkPreferenceManager.getSatelliteMap());
                    mapRouteHelper.bindMap(LiveTripMapPresenter.this.googleMap);
                    mapLoadedRelay.accept(googleMap);
                }
            });
            mapProvider.getMapAsync(asyncMapHandler);
        } else {
            if(view.isLocationPermissionGranted()) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void shouldCenterOnMyLocation() {
        asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
            @Override
            public void run(GoogleMapType googleMap) {
                // With no fix yet nothing moves and hasZoomed keeps its value.
                if(latestLocation.isPresent()) {
                    googleMap.moveCamera(latestLocation.get().getLatitude(), latestLocation.get().getLongitude());
                    hasZoomed = true;
                }
            }
        });
    }
}
