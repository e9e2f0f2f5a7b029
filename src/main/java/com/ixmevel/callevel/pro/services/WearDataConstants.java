/*
 * Holds string paths for settings, trip and log data, plus key names for a message's type and
 * payload.
 */
package com.ixmevel.callevel.pro.services;

public class WearDataConstants {

    public static final String SETTINGS_PATH = "/settings";
    public static final String STOP_DATA_PATH = "/trip/stopWatch";
    public static final String TRIP_IS_CONNECTED_KEY = "/trip/isConnected";

    /**
     * Unlike the other paths, this one ends with a slash.
     */
    public static final String LOG_EVENT_PATH= "/log/event/";

    public static final String DATA_TYPE_KEY = "dataType";
    public static final String DATA_KEY = "data";
}
