package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's request status (the library is not served).
 */
public enum RequestStatus {
    SUCCESS,
    FAIL_DEVICE_COMMUNICATION_FAILURE
}
