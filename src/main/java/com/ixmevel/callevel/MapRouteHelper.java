package com.ixmevel.callevel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixmevel.callevel.maps.GoogleMapImpl;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.RKRouteData;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.util.RouteSmootherImpl;
import com.google.android.gms.maps.GoogleMap;

import java.util.Collections;
import java.util.List;

/**
 * The older GoogleMap-only form of the route helper, kept for the screens that hand it a
 * GoogleMap directly. All drawing is done by {@link GenericMapRouteHelper} over a
 * {@link GoogleMapImpl} wrapper.
 */
public class MapRouteHelper {

    /**
     * The older name of the callback; a holder that implements it is what GenericMapRouteHelper
     * calls once the trip is drawn.
     */
    public interface TripReadyCallback extends GenericMapRouteHelper.TripReadyCallback {
    }

    private final GenericMapRouteHelper helper;

    public MapRouteHelper(GoogleMap map, Context context) {
        helper = new GenericMapRouteHelper(new GoogleMapImpl(map), context);
    }

    /**
     * Drawing work runs on a handler of the given looper; the callback hears when the trip is drawn.
     */
    public MapRouteHelper(GoogleMap map, Context context, Looper backgroundLooper, TripReadyCallback callback) {
        helper = new GenericMapRouteHelper(new GoogleMapImpl(map), context, new Handler(backgroundLooper), callback,
                DefaultMapRouteDisplayScheme.INSTANCE, 0f, RKPreferenceManager.getInstance(context), new RouteSmootherImpl());
    }

    /**
     * Draws the saved route alone (no trip), zoomed to it.
     */
    public void draw(RKRoute route) {
        helper.initWithTrip(Collections.emptyList(), route, null, null);
    }

    public void initWithTrip(List<TripPoint> tripPoints, RKRoute route, RKRouteData routeData) {
        helper.initWithTrip(tripPoints, route, routeData, null);
    }

    public void initWithTripInBackground(List<TripPoint> tripPoints) {
        helper.initWithTripInBackground(tripPoints, null);
    }

    public void cancelBackground() {
        helper.cancelBackground();
    }
}
