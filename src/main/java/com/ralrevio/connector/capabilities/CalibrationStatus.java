package com.ralrevio.connector.capabilities;

/**
 * The Calibration Status capability used to update interested clients as to the current state of
 * various calibration routines.
 */
public interface CalibrationStatus {

    /**
     * Neither this Data nor the enclosing interface extends Capability, so no getTimeMs is
     * available.
     */
    public interface Data {

    }

    interface Listener {

        void onCalibrationStatus(Data data);

    }

    //--------------------------------------------------------------------------------------------

    public enum CalibrationType {
        WHEEL_CIRCUMFERENCE,
        SYSTEM_DRAG_SPINDOWN,
        BRAKE_STRENGTH_SPINDOWN,
        MANUAL_ZERO,
        FACTORY_CALIBRATION,
        SLOPE,
        TEMPERATURE_SLOPE,
        ;
        
        /**
         * Shared array; callers must not modify its elements.
         */
        public final static CalibrationType[] VALUES = CalibrationType.values();
    }

}
