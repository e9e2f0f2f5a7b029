/*
 * Fixed set of six error categories, declared as enum constants.
 */
package com.ixmevel.callevel.eventlogging;

public enum ErrorCategory {
    SYNC,
    OTHER,
    SPOTIFY,
    PROMOTION,
    GPS,
    FEATURE_GATE;
}
