package com.ralrevio.connector.conn.devices.ant;

/**
 * ANT+ manufacturer ids as the common manufacturer pages carry them; getKey is the name stored
 * as the device's manufacturer.
 */
public enum ANTPlusManufacturer {
    GARMIN(1, "garmin"),
    SRM(6, "srm"),
    QUARQ(7, "quarq"),
    SARIS(9, "saris"),
    DYNASTREAM(15, "dynastream"),
    SUUNTO(23, "suunto"),
    WAHOO_FITNESS(32, "wahoo_fitness"),
    SHIMANO(41, "shimano"),
    STAGES_CYCLING(69, "stages_cycling"),
    FAVERO_ELECTRONICS(263, "favero_electronics"),
    UNKNOWN(-1, "unknown");

    private final int code;
    private final String key;

    ANTPlusManufacturer(int code, String key) {
        this.code = code;
        this.key = key;
    }

    public static ANTPlusManufacturer fromCode(int code) {
        for (ANTPlusManufacturer manufacturer : values()) {
            if (manufacturer.code == code) {
                return manufacturer;
            }
        }
        return UNKNOWN;
    }

    public String getKey() {
        return key;
    }
}
