/*
 * Declares the setting kinds a control request can target, from speed and inclination to indoor
 * bike simulation, plus a workout-type holder whose annotation is discarded after compilation.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GCControl {

    protected static enum GCSettingControlType {
        SPEED,
        INCLINATION,
        RESISTANCE,
        TARGET_POWER,
        TARGET_HR,
        INDOOR_BIKE_SIM_SETTINGS,
        INDOOR_BIKE_SIM_CONSTANTS
    }

    public static class GCWorkoutControlType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface GCWorkoutControlTypeEnum {
        }
    }
}
