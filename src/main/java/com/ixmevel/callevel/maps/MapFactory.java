/*
 * Creates the Google Maps implementations behind the app's map wrapper types, so callers can build
 * points, bounds, camera updates, polylines, markers and bitmap descriptors without using the Maps
 * SDK types directly. initialize hands a context to the app's maps initializer. Bounds for
 * createLatLngBoundsCameraUpdate must come from this factory's builder, because that method casts
 * to the Google implementation. Trip list rows are also made here, so the list code gets a
 * map-backed row from the same factory as the map objects.
 */
package com.ixmevel.callevel.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;

import com.ixmevel.callevel.BaseTripHistoryViewHolder;
import com.ixmevel.callevel.CallevelMapsInitializer;
import com.ixmevel.callevel.TripHistoryViewHolder;
import com.ixmevel.callevel.pro.databinding.TripListItemBinding;
import com.ixmevel.callevel.trips.maps.BitmapDescriptorWrapper;
import com.ixmevel.callevel.trips.maps.CameraUpdateWrapper;
import com.ixmevel.callevel.trips.maps.LatLngWrapper;
import com.ixmevel.callevel.trips.maps.MarkerOptionsWrapper;
import com.ixmevel.callevel.trips.maps.PolylineOptionsWrapper;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import io.reactivex.Observable;

/**
 * Creates the map objects (points, bounds, camera updates, markers, lines) and map rows of the
 * Google Maps implementation.
 */
public class MapFactory {

    public void initialize(Context context) {
        CallevelMapsInitializer.getInstance().initializeMaps(context);
    }

    public LatLngWrapper createLatLng(double lat, double lng) {
        return new GoogleLatLngImpl(lat, lng);
    }

    public LatLngBoundsWrapper.Builder createLatLngBoundsWrapperBuilder() {
        return new GoogleLatLngBoundsImpl.Builder();
    }

    /**
     * The cast reaches the wrapped Google bounds, so bounds from any other LatLngBoundsWrapper
     * implementation throw ClassCastException here. The padding value is passed on unchanged.
     */
    public CameraUpdateWrapper createLatLngBoundsCameraUpdate(LatLngBoundsWrapper bounds, int padding) {
        return GoogleCameraUpdateImpl.googleCameraUpdateWithLatLngBoundsAndPadding(
                ((GoogleLatLngBoundsImpl) bounds).latLngBounds, padding);
    }

    public CameraUpdateWrapper createZoomByCameraUpdate(float zoom) {
        return GoogleCameraUpdateImpl.googleCameraUpdateWithZoom(zoom);
    }

    /**
     * Each call wraps a new, empty PolylineOptions, so two lines built from separate calls never
     * share options.
     */
    public PolylineOptionsWrapper createPolylineOptions() {
        return new GooglePolylineOptionsImpl(new PolylineOptions());
    }

    /**
     * Each call wraps a new, empty MarkerOptions, so settings on one marker's options do not carry
     * over to the next.
     */
    public MarkerOptionsWrapper createMarkerOptions() {
        return new GoogleMarkerOptionsImpl(new MarkerOptions());
    }

    /**
     * There are two overloads: this one takes a bitmap already in memory, and the next takes a
     * drawable resource id.
     */
    public BitmapDescriptorWrapper createBitmapDescriptor(Bitmap bitmap) {
        return new GoogleBitmapDescriptorImpl(bitmap);
    }

    public BitmapDescriptorWrapper createBitmapDescriptor(int resourceId) {
        return new GoogleBitmapDescriptorImpl(resourceId);
    }

    /**
     * The background handler thread and the adapter-disconnected stream are passed straight
     * through to TripHistoryViewHolder.
     */
    public BaseTripHistoryViewHolder createTripViewHolder(TripListItemBinding binding,
                                                          HandlerThread backgroundHandlerThread,
                                                          Observable<Boolean> adapterDisconnectedObs) {
        return new TripHistoryViewHolder(binding, backgroundHandlerThread, adapterDisconnectedObs);
    }
}
