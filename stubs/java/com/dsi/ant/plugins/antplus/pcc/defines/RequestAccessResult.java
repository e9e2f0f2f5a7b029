package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's access results (the library is not served).
 */
public enum RequestAccessResult {
    SUCCESS,
    SEARCH_TIMEOUT,
    DEPENDENCY_NOT_INSTALLED,
    OTHER_FAILURE
}
