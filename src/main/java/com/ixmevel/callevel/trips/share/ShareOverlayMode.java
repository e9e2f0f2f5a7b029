package com.ixmevel.callevel.trips.share;

/**
 * Which overlay the share screen draws over a trip's photo, map or graphic: the plain trip stats,
 * or a virtual race's.
 */
public enum ShareOverlayMode {
    DEFAULT,
    VIRTUAL_RACE
}
