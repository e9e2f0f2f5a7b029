package com.ralrevio.common.display;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keys of the strings that the device itself holds. A key that is no system string key gives
 * UNKNOWN (0), and the configuration then numbers it as a custom string.
 */
class DisplaySystemStringKey {

    static final int UNKNOWN = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplaySystemStringKeyEnum {
    }

    @DisplaySystemStringKeyEnum
    public static int fromString(String value) {
        return UNKNOWN;
    }
}
