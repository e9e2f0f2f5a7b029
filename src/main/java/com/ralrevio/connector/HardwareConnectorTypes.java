/*
 * Defines the network types and the sensor data-profile types used across the connector. Each
 * constant carries an integer code. When a class loads, it builds a code lookup table and fails
 * with an AssertionError if two of its constants share a code.
 */
package com.ralrevio.connector;

import android.util.SparseArray;

public class HardwareConnectorTypes {

    // /////////////////////////////////////////////////////////////////////////////////////
    // NetworkType
    // /////////////////////////////////////////////////////////////////////////////////////

    public static enum NetworkType {

        /**
         * Codes follow declaration order from 0 to 5. ANT_SHIMANO is declared last, yet isAnt
         * still counts it as ANT.
         */
        BTLE(0, "BTLE"), 
        ANT(1, "ANT"), 
        GPS(2, "GPS"),
        SIM(3, "SIM"), 
        INTERNAL(4, "INTERNAL"),
        ANT_SHIMANO(5, "ANT_SHIMANO");

        // ///////////////////////////////////////////////////////////////////////

        public static final NetworkType[] VALUES = values();

        private static SparseArray<NetworkType> CODE_LOOKUP = new SparseArray<NetworkType>();

        static {
            for (NetworkType nt : VALUES) {
                if (CODE_LOOKUP.indexOfKey(nt.code) >= 0) {
                    throw new AssertionError("Non unique code");
                }
                CODE_LOOKUP.put(nt.code, nt);
            }
        }

        // ///////////////////////////////////////////////////////////////////////

        private final int code;

        /**
         * Holds the text passed at construction; for each constant here it matches the constant's
         * name, e.g. "BTLE" for BTLE.
         */
        private final String key;

        private NetworkType(int code, String name) {
            this.code = code;
            this.key = name;
        }

        public String getKey() {
            return key;
        }

        /**
         * ANT_SHIMANO counts as ANT, so HardwareConnector sends both types to the ANT stack. Where
         * the two must be told apart, test isAntShimano first.
         */
        public boolean isAnt() {
            return this == ANT || this == ANT_SHIMANO;
        }

        public boolean isAntShimano() {
            return this == ANT_SHIMANO;
        }

        public boolean isBtle() {
            return this == BTLE;
        }

        public boolean isSim() {
            return this == SIM;
        }

    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // SensorType
    // /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sensor type (or rather data profile type)
     */
    public static enum SensorType {
        /**
         * Sensor codes start at 1, not 0, and run to 19 with no gaps.
         */
        BIKE_POWER(1), 
        BIKE_SPEED(2), 
        BIKE_CADENCE(3), 
        BIKE_SPEED_CADENCE(4), 
        FOOTPOD(5), 
        HEARTRATE(6), 
        DISPLAY(7), 
        GPS(8), 
        BOLT(9),
        BAROM(10),
        TEMP(11),
        ACCEL(12),
        ANCS(13),
        FITNESS_EQUIP(14),
        MUSCLE_OXYGEN(15),
        GEAR_SELECTION(16),
        DFU(17), 
        TYRE_PRESSURE(18), 
        HEADWIND(19), 
    	
        /**
         * The lone semicolon ends the constant list after the trailing comma.
         */
        ;

        // ///////////////////////////////////////////////////////////////////////

        public static final SensorType[] VALUES = values();

        private static SparseArray<SensorType> CODE_LOOKUP = new SparseArray<SensorType>();

        static {
            for (SensorType nt : VALUES) {
                if (CODE_LOOKUP.indexOfKey(nt.code) >= 0) {
                    throw new AssertionError("Non unique code " + nt.code);
                }
                CODE_LOOKUP.put(nt.code, nt);
            }
        }

        // ///////////////////////////////////////////////////////////////////////

        private final int code;

        private SensorType(int code) {
            this.code = code;
        }
    }
}
