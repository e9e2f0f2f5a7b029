/*
 * Lists fitness-equipment measurement kinds, with units noted on some, and declares an opaque Data
 * type that the Listener receives through onFEMeasurementData. FEMeasurementDataType has no
 * numeric codes, so its constants are identified only by name or ordinal.
 */
package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * API for Fitness Equipment Measurements Capability.
 *
 */
public interface FEMeasurement extends Capability {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    enum FEMeasurementDataType {

        /// in seconds.
        ELAPSED_WORKOUT_TIME,

        /// in seconds.
        REMAINING_WORKOUT_TIME,

        /// in BPM.
        HEARTRATE_BPM,

        LEVEL_INTENSITY,

        /// in 0.5%.
        RESISTANCE,

        /// in 0.001km perhour.
        SPEED,

        /// in RPM.
        CADENCE,

        MOVEMENTS,

        HORIZONTAL_DISTANCE,

        VERTICAL_DISTANCE,

        VERTICAL_DISTANCE_NEGATIVE,

        ENERGY,

        ENERGY_RATE,

        METS,

        POWER,
        
        TORQUE,

        GEAR,

        GRADE,

        ANGLE,

        FLOOR_RATE,

        FLOORS;

        /**
         * Cached once because values() returns a fresh array on each call. Its order is the
         * declaration order, so inserting a constant shifts the index of every later one.
         */
        public static final FEMeasurementDataType[] VALUES = FEMeasurementDataType.values();
    }

    interface Data {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    interface Listener {

        void onFEMeasurementData(Data data);
    }
}
