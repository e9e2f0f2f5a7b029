package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served); there is no map engine here: what a marker or a line is drawn from.
 */
public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
