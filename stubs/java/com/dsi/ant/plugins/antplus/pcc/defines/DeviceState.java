package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's device state (the library is not served).
 */
public enum DeviceState {
    DEAD,
    CLOSED,
    SEARCHING,
    TRACKING,
    UNRECOGNIZED
}
