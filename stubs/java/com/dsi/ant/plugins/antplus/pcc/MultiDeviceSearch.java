package com.dsi.ant.plugins.antplus.pcc;

/**
 * Stand-in for the ANT+ plugin library's search for several device types at once (the library is
 * not served): the callback types the app declares.
 */
public class MultiDeviceSearch {

    public interface SearchCallbacks {
    }

    public interface RssiCallback {
    }
}
