/*
 * Hosts a Baidu TextureMapView inside a trip-history list item and adapts it to the base holder's
 * map hooks. setUpMapView initializes the SDK, turns off gestures and creates a
 * GenericMapRouteHelper. prepareMapForTrip registers this holder as the click listener, clears the
 * map and rebuilds the helper. enqueueDrawTripOnMap hands a copy of the trip points to that
 * helper. Each map step is a Single added to one CompositeSubscription, so a cancel or an
 * animation-end signal drops all pending steps together, and failures in any step are only logged.
 */
package com.ixmevel.callevel;

import android.os.HandlerThread;
import android.view.View;

import butterknife.BindView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.ixmevel.callevel.maps.BaiduMapImpl;
import com.ixmevel.callevel.maps.BaiduMapViewImpl;
import com.ixmevel.callevel.maps.MapViewWrapper;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Map implementation for Baidu
 */
public class BaiduTripHistoryViewHolder extends BaseTripHistoryViewHolder implements BaiduMap.OnMapClickListener {
    @SuppressWarnings("unused")
    @BindView(R.id.map)
    TextureMapView bMapView;

    /**
     * Only clear() is called on this composite, never unsubscribe(), so it keeps accepting new
     * steps when the holder is reused for another trip.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public BaiduTripHistoryViewHolder(View itemView, HandlerThread backgroundHandler, Observable<Boolean> animationEndedObservable) {
        super(itemView, backgroundHandler, animationEndedObservable);
    }

    /**
     * Shared error callback for every map Single; it logs under tag() and does not rethrow, so a
     * failed step leaves the map as it was.
     */
    private Action1<Throwable> errorHandler() {
        return throwable -> LogUtil.e(tag(),
                "error performing map operation", throwable);

    }

    @Override
    Action1<Boolean> disconnectMapOps() {
        // The emitted flag is ignored; any emission drops all pending map subscriptions.
        return animationEnded -> subscriptions.clear();
    }

    @SuppressWarnings("checkstyle:membername")
    @Override
    void enqueueCancelMapOperations() {
        subscriptions.clear();
    }

    @Override
    void enqueueDrawTripOnMap(List<TripPoint> tripData) {
        // The trip list is copied before it goes to the helper, so later changes to the caller's
        // list do not reach the background route work.
        subscriptions.add(Single.fromCallable(() -> bMapView.getMap())
                .subscribe(
                        baiduMap -> {
                            if (mapRouteHelper != null) {
                                mapRouteHelper.initWithTripInBackground(new ArrayList<>(tripData));
                            }
                        },
                        errorHandler()));
    }

    @Override
    public MapViewWrapper getMapView() {
        return new BaiduMapViewImpl(bMapView);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps go to the base holder's click handling; POI taps below return false.
        clickHandler();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    void prepareMapForTrip() {
        subscriptions.add(Single.fromCallable(() -> bMapView.getMap())
                .subscribe(
                        (baiduMap) -> {
                            // The listener is registered per trip, and clear() removes what the
                            // previous trip drew before the helper is rebuilt.
                            baiduMap.setOnMapClickListener(this);
                            baiduMap.clear();
                            if (mapRouteHelper != null) {
                                mapRouteHelper = new GenericMapRouteHelper(new BaiduMapImpl(baiduMap),
                                        context, backgroundHandler, this);
                            }

                        },
                        errorHandler()));
    }

    @Override
    void setMapVisibility(int newVisibility) {
        bMapView.setVisibility(newVisibility);
    }

    @Override
    void setUpMapView() {
        // The SDK is initialized with the application context before the map view's onCreate runs.
        SDKInitializer.initialize(context.getApplicationContext());
        bMapView.onCreate(context, null);
        subscriptions.add(
                Single.fromCallable(() -> bMapView.getMap())
                        .subscribe(baiduMap -> {
                                    // With all gestures off, touches do not pan or zoom the map.
                                    baiduMap.getUiSettings().setAllGesturesEnabled(false);
                                    // This helper is the one that later prepareMapForTrip and
                                    // enqueueDrawTripOnMap calls test for null before replacing or
                                    // using it.
                                    mapRouteHelper = new GenericMapRouteHelper(new BaiduMapImpl(baiduMap),
                                            context, backgroundHandler, this);
                                },
                                errorHandler()));
    }

    @Override
    String tag() {
        return BaseTripHistoryViewHolder.class.getSimpleName();
    }
}
