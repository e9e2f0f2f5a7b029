package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's event flags (the library is not served).
 */
public enum EventFlag {
    WAS_BUFFERED,
    UNRECOGNIZED
}
