package com.ixmevel.callevel;

import android.os.HandlerThread;
import android.view.View;

import com.ixmevel.callevel.maps.GoogleMapImpl;
import com.ixmevel.callevel.maps.GoogleMapViewImpl;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.databinding.TripListItemBinding;
import com.ixmevel.callevel.trips.maps.DefaultMapRouteDisplayScheme;
import com.ixmevel.callevel.trips.maps.MapViewWrapper;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.util.AsyncMapHandler;
import com.ixmevel.callevel.util.RouteSmootherImpl;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TripHistoryViewHolder extends BaseTripHistoryViewHolder implements GoogleMap.OnMapClickListener {

    private final TripListItemBinding binding;


    /**
     * Receives the map from getMapAsync in setUpMapView. All map work here is queued through
     * addDelayedOperation instead of using a GoogleMap directly.
     */
    private final AsyncMapHandler asyncMapHandler = new AsyncMapHandler();

    public TripHistoryViewHolder(final TripListItemBinding binding,
                                 final HandlerThread backgroundHandlerThread,
                                 Observable<Boolean> adapterDisconnectedObs) {
        super(
                binding,
                backgroundHandlerThread,
                adapterDisconnectedObs
        );
        this.binding = binding;
    }

    @Override
    Consumer<Boolean> disconnectMapOps() {
        // Cancels on any emitted value. The Boolean itself is ignored.
        return stopMapSub -> asyncMapHandler.cancel();
    }

    @Override
    void enqueueCancelMapOperations() {
        asyncMapHandler.addDelayedOperation(googleMap -> {
            // mapRouteHelper is only assigned inside queued map operations, so it may still be
            // null here.
            if (mapRouteHelper != null) {
                mapRouteHelper.cancelBackground();
            }
        });
    }

    @Override
    void enqueueDrawTripOnMap(List<TripPoint> tripPoints, String deviceName) {
        asyncMapHandler.addDelayedOperation(googleMap -> {
            if (mapRouteHelper != null) {
                // Copied so later changes to the caller's list do not affect background route
                // work.
                mapRouteHelper.initWithTripInBackground(new ArrayList<>(tripPoints), deviceName);
            }
        });
    }

    @Override
    public MapViewWrapper getMapView() {
        // A new wrapper is built on every call; nothing is cached.
        return new GoogleMapViewImpl(binding.map);
    }

    @Override
    public void mapReady() {
        binding.map.setVisibility(View.VISIBLE);
        binding.mapPlaceholderView.setVisibility(View.GONE);
    }

    @Override
    public void onMapClick(LatLng point) {
        cardClickHandler();
    }

    @Override
    void prepareMapForTrip() {
        asyncMapHandler.addDelayedOperation(googleMap -> {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.setOnMapClickListener(this);
            // Holders are recycled, so the previous trip's drawing is cleared before the new one.
            googleMap.clear();
            // Reuses the helper if the operation queued in setUpMapView has already created it.
            if (mapRouteHelper == null) {
                mapRouteHelper = new GenericMapRouteHelper(new GoogleMapImpl(googleMap), context, backgroundHandler, this, DefaultMapRouteDisplayScheme.INSTANCE, 0, RKPreferenceManager.getInstance(context), new RouteSmootherImpl());
            }
        });
    }

    @Override
    void setMapVisibility(int visibility) {
        binding.map.setVisibility(visibility);
    }

    @Override
    void setUpMapView() {
        // MapView needs onCreate forwarded before getMapAsync. null means no saved state is
        // restored.
        binding.map.onCreate(null);
        binding.map.getMapAsync(asyncMapHandler);
        asyncMapHandler.addDelayedOperation(googleMap -> {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // Always replaces the helper, whereas prepareMapForTrip only creates one when missing.
            mapRouteHelper = new GenericMapRouteHelper(new GoogleMapImpl(googleMap), context, backgroundHandler, this, DefaultMapRouteDisplayScheme.INSTANCE, 0, RKPreferenceManager.getInstance(context), new RouteSmootherImpl());
        });
    }

    @Override
    String tag() {
        return TripHistoryViewHolder.class.getSimpleName();
    }
}
