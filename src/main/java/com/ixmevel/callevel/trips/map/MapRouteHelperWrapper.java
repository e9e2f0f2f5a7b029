/*
 * Keeps the map from bindMap and the polyline being extended, so bindMap must come before setRoute
 * or addPoint; onDestroy drops both, and getInitialized stays false until the next bind.
 */
package com.ixmevel.callevel.trips.map;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.ixmevel.callevel.MapRouteHelper;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * The live map's route helper. The route is drawn by MapRouteHelper; the trip's line grows by one
 * point at a time in the trip colour that GenericMapRouteHelper uses, and a pause starts a new
 * line at the next resume.
 */
public class MapRouteHelperWrapper implements MapRouteHelperType {

    private final Context context;
    private GoogleMap map;
    private Polyline tripLine;
    private boolean paused;

    public MapRouteHelperWrapper(Context context) {
        this.context = context;
    }

    @Override
    public void bindMap(GoogleMapType map) {
        this.map = map.getGoogleMap();
    }

    @Override
    public boolean getInitialized() {
        return map != null;
    }

    @Override
    public void setRoute(RKRoute route) {
        // A new MapRouteHelper is made on each call and draws on the map held at that moment.
        new MapRouteHelper(map, context).draw(route);
    }

    @Override
    public void addPoint(TripPoint point) {
        // A pause point is never drawn; it only marks that the next real point must open a fresh
        // line.
        if (point.getPointType() == BaseTripPoint.PointType.PausePoint) {
            paused = true;
            return;
        }
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        // Points A, B, pause, C, D give two lines, A to B and C to D, so the stretch over the
        // pause is never joined.
        if (tripLine == null || paused) {
            // The accent colour gets alpha 191 of 255, so the trip line stays partly see-through
            // over the route beneath it.
            int color = ColorUtils.setAlphaComponent(ResourcesCompat.getColor(context.getResources(),
                    com.ixmevel.callevel.api.R.color.asicsAccent, context.getTheme()), 191);
            tripLine = map.addPolyline(new PolylineOptions().add(latLng).color(color)
                    .width(context.getResources().getDimensionPixelSize(R.dimen.trip_route_line_width)));
            paused = false;
        } else {
            // The list is written back with setPoints so the drawn line takes the new vertex; each
            // point rereads the whole line, so the cost grows with its length.
            List<LatLng> points = tripLine.getPoints();
            points.add(latLng);
            tripLine.setPoints(points);
        }
    }

    @Override
    public void onDestroy() {
        tripLine = null;
        map = null;
    }
}
