/*
 * String constants that name watch events: voice start actions, recording controls, opening the
 * app and GPS signal. The nested Attributes class holds keys for values attached to those events.
 * getBooleanValue turns a flag into the YES or NO text used as such a value.
 */
package com.ixmevel.callevel.pro;

public class WearEvents {

    //Apps
    public static final String GOOGLE_VOICE_START_TRIP = "Wear GVoice Start Trip";
    public static final String RK_VOICE_ACTION = "Wear RKVoice Action";

    //Recording Actions
    public static final String START_TRIP =  "Wear Start Trip";
    public static final String STOP = "Wear Stop";
    public static final String PAUSE = "Wear Pause";
    public static final String RESUME = "Wear Resume";

    //Open the app
    public static final String OPEN_CALLEVEL = "Wear Open CalleVel";

    //GPS Signal
    public static final String GPS = "Wear GPS";


    public static String getBooleanValue(boolean value) {
        return value ? "YES" : "NO";
    }

    public static class Attributes {

        public static final String GPS_SIGNAL_STRENGTH = "GPS Signal Strength";
        public static final String GPS_FOUND_SIGNAL = "Found GPS signal in milliseconds";

        public static final String ACTION = "Action";
        public static final String SUCCESS = "Success";
        public static final String SOURCE = "Source";
    }

}
