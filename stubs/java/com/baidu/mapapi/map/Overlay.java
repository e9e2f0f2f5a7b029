package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served); there is no map engine here: a thing added to the map, made from its options.
 */
public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
