/*
 * Named battery states, each paired with an integer code; INVALID takes its code from the FIT
 * SDK's BatteryStatus.INVALID. Class initialisation fills CODE_LOOKUP and fails with
 * AssertionError if two constants share a code.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.util.SparseArray;

import com.garmin.fit.BatteryStatus;

// Battery status
public enum ANTPlusBatteryStatus {

    NEW (1),
    GOOD (2),
    OK (3),
    LOW (4),
    CRITICAL (5),
    /* Battery voltage level is not known */
    UNKNOWN (7),
    /* Battery status is invalid */
    INVALID (BatteryStatus.INVALID);

    private static SparseArray<ANTPlusBatteryStatus> CODE_LOOKUP = new SparseArray<>();

    public static final ANTPlusBatteryStatus[] VALUES = values();

    static {
        for (ANTPlusBatteryStatus e : VALUES) {
            if (CODE_LOOKUP.indexOfKey(e.code) >= 0)
                throw new AssertionError("Non unique code " + e.code);
            CODE_LOOKUP.put(e.code, e);
        }
    }

    private final int code;

    ANTPlusBatteryStatus(int code) {
        this.code = code;
    }
}
