/*
 * Wraps a mutable Maps SDK MarkerOptions and sets its anchor, drag flag, icon and position from
 * wrapper types. Each setter changes the wrapped options in place, so a caller configures it fully
 * before a map adds a marker from it.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.maps.BitmapDescriptorWrapper;
import com.ixmevel.callevel.trips.maps.LatLngWrapper;
import com.ixmevel.callevel.MapRouteDisplayScheme;
import com.ixmevel.callevel.trips.maps.MarkerOptionsWrapper;
import com.ixmevel.callevel.VirtualRaceMapRouteDisplayScheme;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMarkerOptionsImpl implements MarkerOptionsWrapper {

    final MarkerOptions markerOptions;

    GoogleMarkerOptionsImpl(MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    @Override
    public void setAnchor(float u, float v) {
        markerOptions.anchor(u, v);
    }

    /**
     * Anchor marker depending on the map type and the point type
     *
     * @param mapRouteDisplayScheme Route display scheme
     * @param point Trip point
     */
    @Override
    public void setAnchor(MapRouteDisplayScheme mapRouteDisplayScheme, TripPoint point) {
        // Point types are compared by value; only an end point under the virtual race scheme gets
        // the other anchor.
        if (mapRouteDisplayScheme instanceof VirtualRaceMapRouteDisplayScheme &&
                point.getPointType().getValue() == BaseTripPoint.PointType.EndPoint.getValue()) {
            // Anchor (0, 1) is the icon's bottom-left corner, so the icon sits up and to the right
            // of the position.
            markerOptions.anchor(0f, 1.0f);
        } else {
            // Anchor (0.5, 1) is the bottom centre, so the icon's lower middle rests on the
            // position.
            markerOptions.anchor(0.5f, 1.0f);
        }
    }

    @Override
    public void setDraggable(boolean draggable) {
        markerOptions.draggable(draggable);
    }

    @Override
    public void setIcon(BitmapDescriptorWrapper pinBitmapDescriptor) {
        // Requires a descriptor made by GoogleBitmapDescriptorImpl; any other wrapper fails the
        // cast.
        GoogleBitmapDescriptorImpl bitmapDescriptor = (GoogleBitmapDescriptorImpl) pinBitmapDescriptor;
        markerOptions.icon(bitmapDescriptor.bitmapDescriptor);
    }

    @Override
    public void setPosition(LatLngWrapper position) {
        markerOptions.position(new LatLng(position.lat(), position.lng()));
    }
}
