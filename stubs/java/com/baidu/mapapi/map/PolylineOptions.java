package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served); there is no map engine here: a line's points, colour and width.
 */
public class PolylineOptions extends OverlayOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Overlay(this);
    }
}
