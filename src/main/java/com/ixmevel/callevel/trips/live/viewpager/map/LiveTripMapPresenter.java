/*
 * Connects a live trip to a Google map: it draws the planned route and the trip's points, follows
 * the device location to report GPS accuracy, and centers the camera on the first fix. Map work is
 * queued on asyncMapHandler, which is also the callback given to getMapAsync. Once
 * setupMapIfNeeded has configured the map, mapLoadedRelay is fed that map. The route and
 * trip-point streams begin only after that, through mapLoaded. onViewResumed registers location
 * updates and opens the subscriptions, and onViewPaused drops location and trip points.
 * onViewDestroyed disposes the rest. lastProcessedPointTime lets a resubscription reload only the
 * points newer than the last one drawn.
 */
package com.ixmevel.callevel.trips.live.viewpager.map;

import android.location.Location;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.core.location.RKLocationManagerInterface;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.trips.LocationAccuracyProvider;
import com.ixmevel.callevel.trips.live.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.map.AsyncMapHandlerType;
import com.ixmevel.callevel.trips.map.GoogleMapProvider;
import com.ixmevel.callevel.trips.map.GoogleMapType;
import com.ixmevel.callevel.trips.map.MapRouteHelperType;
import com.ixmevel.callevel.trips.map.MapRunnableWrapper;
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

    private final LiveTripMapContract.View view;
    private final DatabaseManager dbManager;
    private final RoutesManager routesManager;
    private final ILiveTripManager liveTripManager;
    private final RKPreferenceManager rkPreferenceManager;
    private final CurrentTrackingSettings currentTrackingSettings;
    private final RKLocationManagerInterface rkLocationManager;
    private final AsyncMapHandlerType asyncMapHandler;
    private final MapRouteHelperType mapRouteHelper;

    /**
     * Most recent fix, read by shouldCenterOnMyLocation; absent until the first location arrives.
     */
    private Optional<Location> latestLocation = Optional.absent();
    private Disposable satelliteDisposable;
    private Disposable routeDisposable;
    private Disposable tripPointsDisposable;
    /**
     * Set inside the queued setup operation; a null value means setupMapIfNeeded has not yet
     * received a map.
     */
    private GoogleMapType googleMap;
    /**
     * Holds the location and GPS-state subscriptions together so that pause can dispose both at
     * once.
     */
    private Optional<CompositeDisposable> allLocationDisposables = Optional.absent();
    private LocationAccuracyCategory locationAccuracyCategory;
    /**
     * Keeps track of whether or not we've already centered on the user's location.  Once we have, we don't center
     * on their location again unless they explicitly click the center my location button on the map
     */
    private boolean hasZoomed;

    private final BehaviorRelay<GoogleMapType> mapLoadedRelay = BehaviorRelay.create();
    /**
     * The relay keeps its latest value, so subscribers that arrive after the map has loaded
     * complete at once, while earlier ones wait until the first map is accepted.
     */
    private final Completable mapLoaded = mapLoadedRelay.take(1).ignoreElements();

    /**
     * Time of the last point passed to updateMapWithPoint; null until one has been processed, and
     * then a resubscription loads everything.
     */
    private Long lastProcessedPointTime;

    LiveTripMapPresenter(LiveTripMapContract.View view, DatabaseManager dbManager,
                         RoutesManager routesManager, ILiveTripManager liveTripManager,
                         RKPreferenceManager rkPreferenceManager, CurrentTrackingSettings currentTrackingSettings,
                         RKLocationManagerInterface rkLocationManager,
                         AsyncMapHandlerType asyncMapHandler, MapRouteHelperType mapRouteHelper) {
        locationAccuracyCategory = LocationAccuracyCategory.NONE;
        hasZoomed = false;
        this.view = view;
        this.dbManager = dbManager;
        this.routesManager = routesManager;
        this.liveTripManager = liveTripManager;
        this.rkPreferenceManager = rkPreferenceManager;
        this.currentTrackingSettings = currentTrackingSettings;
        this.rkLocationManager = rkLocationManager;
        this.asyncMapHandler = asyncMapHandler;
        this.mapRouteHelper = mapRouteHelper;
    }

    private Disposable getSatelliteDisposable() {
        // Any earlier satellite subscription is disposed first, so repeated resumes never stack
        // subscriptions.
        disposeSatellite();
        satelliteDisposable = liveTripManager.getShowSatelliteMapObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setMapType,
                        throwable -> LogUtil.e(TAG, "Error with show satellite map subscription", throwable));

        return satelliteDisposable;
    }

    private void disposeSatellite() {
        if (satelliteDisposable != null) {
            satelliteDisposable.dispose();
            satelliteDisposable = null;
        }
    }

    private void setupRouteSubscription() {
        // A route id of 0 means no route is drawn, and no subscription is made.
        if(routesManager.getRouteId() != 0) {
            disposeRoute();
            routeDisposable = mapLoaded.andThen(routesManager.getRouteByIDObservable(routesManager.getRouteId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::drawRouteOnMap,
                            throwable -> LogUtil.e(TAG, "Error in route subscription", throwable));
        }
    }

    private void disposeRoute() {
        if (routeDisposable != null) {
            routeDisposable.dispose();
            routeDisposable = null;
        }
    }

    private void drawRouteOnMap(final RKRoute route) {

        asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
            @Override
            public void run(GoogleMapType googleMap) {

                // The route is applied only once bindMap has initialized the helper; otherwise it
                // is logged and dropped, not retried.
                if (mapRouteHelper.getInitialized()) {
                    mapRouteHelper.setRoute(route);
                } else {
                    LogUtil.w(TAG, "Added delayed operation to load route map routehelper wasn't initialized");
                }
            }
        });
    }

    private Observable<TripPoint> loadCurrentTripPoints() {
        // take(1) uses only the first trip the setup stream emits, then queries the database for
        // that trip's points of seven types.
        return liveTripManager.getSetupLiveTripObservable()
                .take(1)
                .flatMap(trip -> dbManager.getTripPointsForTripIDByTypeObservable(
                        trip.getTripId(),
                        trip.getUuid().toString(),
                        BaseTripPoint.PointType.StartPoint,
                        BaseTripPoint.PointType.PausePoint,
                        BaseTripPoint.PointType.ResumePoint,
                        BaseTripPoint.PointType.LapPoint,
                        BaseTripPoint.PointType.TripPoint,
                        BaseTripPoint.PointType.EndPoint,
                        BaseTripPoint.PointType.ManualPoint));
    }

    private Observable<TripPoint> loadCurrentTripPointsSinceLastProcessedTripPoint() {
        // Example: if the last drawn point was at time 1000 and the stored points are at 900, 1000
        // and 1100, only 1100 passes the strict greater-than filter and is re-emitted.
        if(lastProcessedPointTime != null) {
            return loadCurrentTripPoints()
                    .filter(tripPoint -> tripPoint.getTimeAtPoint() > lastProcessedPointTime)
                    .toList()

                    .doOnSuccess(tripPoints -> LogUtil.d(TAG, "Load " + tripPoints.size() + " current trip points since last time at point " + lastProcessedPointTime))

                    .toObservable()
                    .flatMapIterable(tripPoints -> tripPoints);
        } else {
            LogUtil.d(TAG, "Load all current trip points");
            return loadCurrentTripPoints();
        }
    }

    private void disposeTripPoints() {
        if (tripPointsDisposable != null) {
            tripPointsDisposable.dispose();
            tripPointsDisposable = null;
        }
    }

    private Disposable getTripPointsDisposable() {
        disposeTripPoints();

        // Waits for the map, replays the stored points (filtered as above), and only after they
        // complete switches to live updates, so the points arrive in order. Live updates are
        // buffered rather than dropped while the stored points load.
        tripPointsDisposable = mapLoaded
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .andThen(
                    loadCurrentTripPointsSinceLastProcessedTripPoint()
                    .concatWith(
                            liveTripManager.getTripPointUpdates()
                                    .onBackpressureBuffer()
                                    .toObservable()
                    )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateMapWithPoint,
                        throwable -> LogUtil.e(TAG, "Error in trip point update subscription", throwable));

        return tripPointsDisposable;
    }

    private void registerForLocationUpdates() {
        // Any earlier pair of location subscriptions is disposed before new ones are made.
        if (allLocationDisposables.isPresent() && !allLocationDisposables.get().isDisposed()) {
            allLocationDisposables.get().dispose();
        }

        Disposable locationDisposable = rkLocationManager.registerForLocationUpdates()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3, throwable -> {
                    LogUtil.e(TAG, "Error in location flowable retry", throwable);
                    return true;
                })
                .subscribe(this::onLocationChanged,
                        throwable -> LogUtil.e(TAG, "Error in location subscription.", throwable));

        Disposable gpsStateDisposable = rkLocationManager.registerForGpsProviderStateUpdates()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGpsProviderStateChanged,
                        throwable -> LogUtil.e(TAG, "Error in GPS provider state changed subscription.", throwable));

        allLocationDisposables = Optional.of(new CompositeDisposable(locationDisposable, gpsStateDisposable));
    }

    private void unregisterLocationUpdates() {
        if (allLocationDisposables.isPresent()) {
            allLocationDisposables.get().dispose();
            allLocationDisposables = Optional.absent();
        }
    }

    private void setMapType(boolean shouldShowSatelliteMap) {
        if(googleMap != null) {
            int mapType = googleMap.getMapType();

            // Only types 1 and 2 are switched between; any other current map type is left as it
            // is.
            if (mapType == 1 && shouldShowSatelliteMap) {
                googleMap.setMapType(2);
            } else if (mapType == 2 && !shouldShowSatelliteMap) {
                googleMap.setMapType(1);
            }
        }
    }

    private void setMapTheme(boolean shouldShowDarkTheme) {

        if(googleMap != null) {
            googleMap.setMapTheme(shouldShowDarkTheme);
        }
    }

    private void subscribe() {
        // Route and trip-point subscriptions both wait on mapLoaded, so calling this before the
        // map exists is allowed.
        getSatelliteDisposable();
        setupRouteSubscription();
        getTripPointsDisposable();
    }

    private void onLocationChanged(final Location location) {
        LocationAccuracyCategory updatedLocationAccuracyCategory =
                LocationAccuracyCategory.getLocationAccuracyCategory(location.getAccuracy());
        // The shared accuracy provider gets every fix, but the view is updated only when the
        // category changes.
        LocationAccuracyProvider.setGpsStatus(updatedLocationAccuracyCategory);

        if (updatedLocationAccuracyCategory != locationAccuracyCategory) {
            locationAccuracyCategory = updatedLocationAccuracyCategory;
            updateGpsStatus();
        }

        latestLocation = Optional.of(location);

        // The first fix centers the camera once; shouldCenterOnMyLocation only queues the move,
        // and the flag is set right away.
        if(!hasZoomed) {
            shouldCenterOnMyLocation();
            hasZoomed = true;
        }
    }

    private void onGpsProviderStateChanged(final RKLocationManager.GpsProviderState gpsProviderState) {
        switch (gpsProviderState) {
            case GPS_PROVIDER_DISABLED:
            case GPS_SIGNAL_LOST:
                // A disabled provider or lost signal forces NONE and notifies the view only if the
                // category was not already NONE.
                if (locationAccuracyCategory != LocationAccuracyCategory.NONE) {
                    locationAccuracyCategory = LocationAccuracyCategory.NONE;
                    updateGpsStatus();
                }
                break;
            default:
                // no-op
                break;
        }
    }

    private void updateGpsStatus() {
        this.view.updateGpsStatus(locationAccuracyCategory);
    }

    private synchronized void updateMapWithPoint(final TripPoint tripPoint){
        // Recorded before the draw is queued, so a resubscription skips this point even if the
        // queued draw has not run yet.
        lastProcessedPointTime = tripPoint.getTimeAtPoint();

        asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
            @Override
            public void run(GoogleMapType googleMap) {

                if (mapRouteHelper.getInitialized()){
                    mapRouteHelper.addPoint(tripPoint);
                    // If no location fix has centered the camera yet, the first drawn point does
                    // so instead.
                    if(!hasZoomed) {
                        googleMap.moveCamera(tripPoint.getLatitude(), tripPoint.getLongitude());
                        hasZoomed = true;
                    }
                }
            }
        });

    }

    @Override
    public void onViewDestroyed() {
        disposeSatellite();
        disposeTripPoints();
        disposeRoute();
        // Only the helper is torn down here; location subscriptions are expected to have been
        // disposed on pause.
        mapRouteHelper.onDestroy();
    }

    @Override
    public void onViewPaused() {
        unregisterLocationUpdates();
        disposeTripPoints();

        // Turns off the map's my-location layer while paused; setupMapIfNeeded turns it back on
        // when the view resumes.
        if(googleMap != null) {
            if (view.isLocationPermissionGranted()) {
                asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
                    @Override
                    public void run(GoogleMapType googleMap) {
                        googleMap.setMyLocationEnabled(false);
                    }
                });
            }
        }

    }

    @Override
    public void onViewResumed() {
        registerForLocationUpdates();
        subscribe();
    }

    @Override
    public void setupMapIfNeeded(GoogleMapProvider googleMapProvider) {
        // The first call queues the full map setup and requests the map. Later calls, with the map
        // already held, only re-enable the my-location layer.
        if(googleMap == null) {
            asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
                @Override
                public void run(GoogleMapType map) {
                    googleMap = map;

                    if (view.isLocationPermissionGranted()) {
                        googleMap.setMyLocationEnabled(true);
                        // The layer is shown but its built-in button is hidden; centering goes
                        // through shouldCenterOnMyLocation.
                        googleMap.disableLocationButton();
                    }

                    setMapType(currentTrackingSettings.isSatelliteMapOn());
                    setMapTheme(currentTrackingSettings.isNightModeOn());

                    // The helper is bound before mapLoadedRelay fires, so the route and point
                    // streams find it initialized.
                    mapRouteHelper.bindMap(googleMap);

                    mapLoadedRelay.accept(map);
                }
            });

            googleMapProvider.getMapAsync(asyncMapHandler);

        } else {
            if (view.isLocationPermissionGranted()) {
                googleMap.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void shouldCenterOnMyLocation() {
        asyncMapHandler.addDelayedOperation(new MapRunnableWrapper() {
            @Override
            public void run(GoogleMapType map) {
                // With no fix yet, nothing moves and hasZoomed stays false, so the first location
                // will still center the camera.
                if(latestLocation.isPresent()) {
                    map.moveCamera(latestLocation.get().getLatitude(),
                            latestLocation.get().getLongitude());
                    hasZoomed = true;
                }
            }
        });
    }
}
