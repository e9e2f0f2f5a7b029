/*
 * Feeds the live trip map. Once the view hands it a MapRouteHelper, it loads the current trip's
 * stored points together with the route and route data, and draws them. On resume it subscribes to
 * live trip points, satellite-mode changes and service connections, plus raw location fixes and
 * GPS provider state. Location fixes drive the GPS accuracy icon and the camera centering.
 * hasZoomed is shared by the first trip point, the first fix and the center button, so the
 * automatic zoom happens at most once.
 */
package com.ixmevel.callevel.trips.mvp;

import android.location.Location;
import com.ixmevel.callevel.MapRouteHelper;
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.eventlogging.ErrorCategory;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.RKRouteData;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Optional;

import java.util.List;
import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveTripMapFragmentPresenter extends BaseFragmentPresenter<ILiveTripMapView> {
    private static final String TAG = LiveTripMapFragmentPresenter.class.getCanonicalName();

    private DatabaseManager dbManager;
    private RoutesManager routesManager;
    private ILiveTripManager liveTripManager;
    /**
     * Holds the latest raw location fix, not a stored trip point; shouldCenterOnMyLocation centers
     * the camera on it.
     */
    private Optional<Location> latestTripPoint = Optional.absent();

    private Subscription tripPointsSubscription;
    private Subscription showSatelliteSubscription;
    private Subscription liveTripServiceConnectionSubscription;

    /**
     * Kept apart from the base class's subscriptions so location updates can be stopped on pause
     * and restarted on resume.
     */
    private Optional<CompositeSubscription> allLocationSubscriptions = Optional.absent();

    /**
     * Absent until the map loads; updateMapWithPoint ignores points while it is absent.
     */
    private Optional<MapRouteHelper> mapRouteHelper = Optional.absent();

    /**
     * Starts at NONE, so the icon is updated only when the first fix falls into a different
     * category.
     */
    private LocationAccuracyCategory locationAccuracyCategory = LocationAccuracyCategory.NONE;
    private boolean hasZoomed = false;

    public LiveTripMapFragmentPresenter(ILiveTripMapView fragmentInterface, DatabaseManager databaseManager, RoutesManager routesManager, ILiveTripManager liveTripManager) {
        super(fragmentInterface);
        this.dbManager = databaseManager;
        this.routesManager = routesManager;
        this.liveTripManager = liveTripManager;
    }

    public void setMapRouteHelper(MapRouteHelper mapRouteHelper) {
        // A null helper leaves the field absent; either way the trip data load is attempted
        // straight away.
        this.mapRouteHelper = Optional.fromNullable(mapRouteHelper);
        loadTripData();
    }

    public void shouldCenterOnMyLocation() {
        if (latestTripPoint.isPresent()) {
            // Zooms to level 17 around the latest fix. With no fix yet, nothing moves and
            // hasZoomed stays false.
            fragmentInterface.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latestTripPoint.get().getLatitude(), latestTripPoint.get().getLongitude()), 17.0f));
            hasZoomed = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts location updates first, then the live trip streams.
        registerForLocationUpdates();
        subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only the location updates; the trip streams live in the base class's
        // subscriptions.
        unregisterLocationUpdates();
    }

    /**
     * Quits silently when no trip is active. Otherwise it reads all seven point types for the trip
     * from the database, collects them into a list and combines them with the route data and route
     * into one MapData. The queries run on the io scheduler, and the drawing runs on the main
     * thread.
     */
    private void loadTripData() {
        // Get the tripID and tripUUID from LiveTripManager
        if (!liveTripManager.getCurrentTripId().isPresent()) {
            return;
        }

        Optional<Long> tripID = liveTripManager.getCurrentTripId();
        Optional<UUID> tripUUID = liveTripManager.getCurrentTripUuid();
        Optional<Long> routeID = Optional.of(routesManager.getRouteId());

        if (! tripID.isPresent() || !routeID.isPresent()) { return; }

        dbManager.getTripPointsForTripIDByTypeObservable(
                        tripID.get(),
                        tripUUID.get().toString(),
                        BaseTripPoint.PointType.StartPoint,
                        BaseTripPoint.PointType.PausePoint,
                        BaseTripPoint.PointType.ResumePoint,
                        BaseTripPoint.PointType.LapPoint,
                        BaseTripPoint.PointType.TripPoint,
                        BaseTripPoint.PointType.EndPoint,
                        BaseTripPoint.PointType.ManualPoint)
                .toList()
                .zipWith(dbManager.getRouteData(routeID.get()), (tripPoints, routeData) -> new MapData(tripPoints, routeData, null))
                .zipWith(routesManager.getRouteByIDObservable(routeID.get()), (data, route) -> new MapData(data.points, data.routeData, route))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {

                    // Initialize the map route helper with the retrieved data.
                    // We update the map route helper separately in updateMapWithPoint because that
                    // method deals with only a single TripPoint at a time.
                    mapRouteHelper.get().initWithTrip(data.points, data.route, data.routeData);

                }, error -> {
                    // The map stays without the stored trip when loading fails; only a log entry
                    // is left.
                    LogUtil.e(TAG, "Error during initial map rendering ", error);
                });
    }

    /**
     * Holds results between the two zip steps; route is null only in the intermediate value.
     */
    private class MapData {
        final List<TripPoint> points;
        final RKRouteData routeData;
        final RKRoute route;

        public MapData(List<TripPoint> points, RKRouteData routeData, RKRoute route){
            this.points = points;
            this.routeData = routeData;
            this.route = route;
        }
    }

    /**
     * All three streams are observed on the main thread because their handlers touch the map or
     * the view. Errors are swallowed, and a failed stream simply stops delivering.
     */
    public void subscribe() {
        tripPointsSubscription = liveTripManager.getTripPointUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(point -> {
                    updateMapWithPoint(point);
                }, error -> {});

        showSatelliteSubscription = liveTripManager.getShowSatelliteMapObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragmentInterface::showSatelliteMap, error -> {});

        liveTripServiceConnectionSubscription = liveTripManager.getServiceConnectionUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLiveTripServiceConnected, error -> {});

        subscriptions.addAll(tripPointsSubscription, showSatelliteSubscription, liveTripServiceConnectionSubscription);
    }

    /**
     * The service reports its route id. Storing it before loadTripData lets the reload query that
     * route.
     */
    private void onLiveTripServiceConnected(Long routeId) {
        // Set the route ID.
        routesManager.setRouteId(routeId);

        loadTripData();
    }

    /**
     * Adds each live point to the drawn route. The first point that arrives after the map is ready
     * also zooms the camera to it at 17, unless a zoom already happened.
     */
    private void updateMapWithPoint(TripPoint point) {
        if (mapRouteHelper.isPresent()) {
            mapRouteHelper.get().addPoint(point);

            if (!hasZoomed) {
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                fragmentInterface.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                hasZoomed = true;
            }
        }
    }

    private void registerForLocationUpdates() {
        LogUtil.w(TAG, "Registers for Location Updates");
        // Cancels any earlier location subscriptions first, so repeated resumes do not stack
        // duplicate listeners.
        if (allLocationSubscriptions.isPresent() && !allLocationSubscriptions.get().isUnsubscribed()) {
            allLocationSubscriptions.get().unsubscribe();
        }

        Subscription locationSubscription = RKLocationManager.getInstance().registerForLocationUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocationChanged,
                    throwable -> LogUtil.e(TAG, "Error in location subscription.", throwable, ErrorCategory.GPS));

        // Catch changes in GPS state
        Subscription gpsStateSubscription = RKLocationManager.getInstance().registerForGpsProviderStateUpdates()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onGpsProviderStateChanged,
                throwable -> LogUtil.e(TAG, "Error in GPS provider state changed subscription.",
                    throwable, ErrorCategory.GPS));

        // Both subscriptions are grouped so one unsubscribe call in unregisterLocationUpdates
        // stops both.
        this.allLocationSubscriptions = Optional.of(new CompositeSubscription(locationSubscription, gpsStateSubscription));
    }

    private void unregisterLocationUpdates() {
        LogUtil.i(TAG, "Unregisters for Location Updates");
        if (allLocationSubscriptions.isPresent()) {
            allLocationSubscriptions.get().unsubscribe();
            allLocationSubscriptions = Optional.absent();
        }
    }

    /**
     * Updates the icon only on category changes. Example: NONE then GOOD calls the view once; a
     * following GOOD fix calls nothing. The first fix also centers the camera.
     */
    private void onLocationChanged(Location location) {
        // Do care about the location itself...to determine if it has a valid fix.
        LocationAccuracyCategory newLocationAccuracyCategory = LocationAccuracyCategory.getLocationAccuracyCategory(location.getAccuracy());

        // Did our location accuracy change?
        if (newLocationAccuracyCategory != locationAccuracyCategory) {
            // Update the GPS icon to reflect our new accuracy.
            locationAccuracyCategory = newLocationAccuracyCategory;
            updateGpsStatus(locationAccuracyCategory);
        }

        // Store our latest TripPoint so we can pan the camera if requested.
        this.latestTripPoint = Optional.of(location);

        // On the initial screen launch, we want to pan the camera to the user's current location.
        if (!hasZoomed) {
            shouldCenterOnMyLocation();
            hasZoomed = true;
        }
    }

    /**
     * Signal loss and a disabled provider force the icon to NONE. Other states are ignored, and
     * the next fix sets the category again.
     */
    private void onGpsProviderStateChanged(RKLocationManager.GpsProviderState gpsProviderState) {
        switch (gpsProviderState) {
            case GPS_SIGNAL_LOST:
            case GPS_PROVIDER_DISABLED:
                if (locationAccuracyCategory != LocationAccuracyCategory.NONE) {
                    locationAccuracyCategory = LocationAccuracyCategory.NONE;
                    updateGpsStatus(locationAccuracyCategory);
                }
                break;
        }
    }

    private void updateGpsStatus(LocationAccuracyCategory locationAccuracyCategory) {
        fragmentInterface.updateGpsStatus(locationAccuracyCategory);
    }
}
