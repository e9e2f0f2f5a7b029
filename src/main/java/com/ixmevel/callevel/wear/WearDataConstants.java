/*
 * Collects string constants for one shared set of path names, each starting with a slash, along
 * with the keys for values stored under them.
 */
package com.ixmevel.callevel.wear;

public class WearDataConstants {
    /**
     * Has the same value as STOP_DATA_PATH, so both names refer to one path, and changing one
     * without the other would split them.
     */
    public static final String SEND_TRIP_STOP_DATA_ITEM = "/trip/stopWatch";
    public static final String TRIP_START_PATH = "/trip";
    public static final String TRIP_STOP_PATH = "/trip/stop";
    public static final String STOP_DATA_PATH = "/trip/stopWatch";
    public static final String TRIP_POINTS_PATH = "/point";
    public static final String TRIP_EVENT_PATH = "/trip/dataEvent";
    public static final String DATA_KEY = "data";
    public static final String DATA_TYPE_KEY = "dataType";
    /**
     * This path and ERROR_PATH end with a slash, unlike the other paths.
     */
    public static final String LOG_EVENT_PATH = "/log/event/";
    public static final String ERROR_PATH = "/error/";

    /**
     * These error keys are capitalised, unlike DATA_KEY and DATA_TYPE_KEY.
     */
    public static final String ERROR_FINGERPRINT_KEY = "Fingerprint";
    public static final String ERROR_MANUFAC_KEY = "Manufacturer";
    public static final String ERROR_PRODUCT_KEY = "Product";
    public static final String ERROR_MODEL_KEY = "Model";
    public static final String ERROR_BOARD_KEY = "Board";

    public static final String SETTINGS_PATH = "/settings";
}
