package com.jalsalix.plus.nikefuelengine;

/**
 * Why the fuel engine could not compute a value.
 */
public enum NikeFuelError {
    UNSUPPORTED_ACTIVITY_TYPE
}
