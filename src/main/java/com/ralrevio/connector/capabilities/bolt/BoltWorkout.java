/*
 * Declares the workout capability: enums that translate numeric codes from device packets into
 * workout data types, events, states and transfer results, opaque sample and status types, and a
 * Listener for responses and notifications. BWorkoutDataType, BWorkoutEventType and
 * BStopTransferResult build SparseArray code maps once in static initializers. If two constants
 * share a code, class initialization fails with an AssertionError. The other fromCode methods scan
 * a VALUES array, and in every fromCode an unmatched code returns null.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;

/**
 * API for ELEMNT Bolt Workout Capability
 *
 */

public interface BoltWorkout extends Capability {

    /**
     * Each constant carries two codes: code, which fromCode uses, and stdDataTypeCode, which is
     * indexed separately. Most types have equal codes, but the route, power, active, battery and
     * hemoglobin entries differ.
     */
    enum BWorkoutDataType {

        CADENCE(0x2b, 0x2b),

        DISTANCE(0x24, 0x24),

        ELEVATION(0x25, 0x25),

        GPS_HEADING(0x2f, 0x2f),

        GPS_LAT(0x0d, 0x0d),

        GPS_LON(0x0e, 0x0e),

        GRADE(0x26, 0x26),

        HEART_BEATS(0x10, 0x10),

        HEARTRATE(0x11, 0x11),

        INTERVAL_INDEX(0x31, 0x31),

        LAP_INDEX(0x1e, 0x1e),

        POWER_BIKE(0x42, 0x02),

        SPEED(0x27, 0x27),

        TEMPERATURE(0x1b, 0x1b),

        ROUTE_HEADING(0xaf, 0x5f),

        ROUTE_LAT(0xb0, 0x5c),

        ROUTE_LON(0xb1, 0x5d),

        WORK(0x43, 0x43),

        ACTIVE(0x00, 0x1c),

        BATTERY_LOCAL(0x01, 0x30),

        POWER_BIKE_LR_BALANCE(0x64, 0x4b),

        HEMOGLOBIN_CONCENTRATION(0x65, 0x69),

        SATURATED_HEMOGLOBIN(0x66, 0x6a);

        ;

        public static final BWorkoutDataType[] VALUES = BWorkoutDataType.values(); // cache

        /**
         * Keyed by stdDataTypeCode; the static block below rejects duplicates, so two constants
         * with the same standard code stop the enum from initializing.
         */
        private static SparseArray<BWorkoutDataType> STD_CODE_LOOKUP = new SparseArray<>(); // cache

        private static SparseArray<BWorkoutDataType> CODE_LOOKUP = new SparseArray<>(); // cache

        static {
            // Both maps must stay declared above this block so they are initialized before it
            // runs.
            for (BWorkoutDataType dataType : VALUES) {
                if (CODE_LOOKUP.indexOfKey(dataType.code) >= 0)
                    throw new AssertionError("Non unique code " + dataType.code);
                CODE_LOOKUP.put(dataType.code, dataType);
            }
            for (BWorkoutDataType dataType : VALUES) {
                if (STD_CODE_LOOKUP.indexOfKey(dataType.stdDataTypeCode) >= 0)
                    throw new AssertionError("Non unique code " + dataType.stdDataTypeCode);
                STD_CODE_LOOKUP.put(dataType.stdDataTypeCode, dataType);
            }
        }

        private final int code;

        private final int stdDataTypeCode;

        BWorkoutDataType(int code, int stdDataTypeCode) {
            this.code = code;
            this.stdDataTypeCode = stdDataTypeCode;
        }

        /**
         * SparseArray lookup: for example, fromCode(0xb0) returns ROUTE_LAT, while fromCode(0x5c),
         * which is only a standard code, returns null.
         */
        public static BWorkoutDataType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        /**
         * Takes a raw code rather than a constant and sizes it by range alone: codes 0xaf and up
         * take 4 bytes (route entries), 0x64 to 0xae take 2, and anything lower takes 1. For
         * example, 0xb1 gives 4, 0x65 gives 2 and 0x42 gives 1. A new code's size therefore
         * follows from where its value falls.
         */
        public static int getNumBytes(int code) {
            if (code >= 0xaf) return 4;
            if (code >= 0x64) return 2;
            return 1;
        }

    }

    /**
     * Has no codes and no fromCode; listeners receive it directly through onSetWorkoutStatusRsp.
     */
    enum BSetWorkoutStatusResult {

        SUCCESS,

        FAIL

    }

    interface BWorkoutSample {}

    interface BWorkoutStatus {}
    enum BWorkoutEventType {

        START(0),

        STOP(1),

        PAUSE(2),

        RESUME(3),

        LAP(4);

        public static final BWorkoutEventType[] VALUES = BWorkoutEventType.values(); // cache

        private static SparseArray<BWorkoutEventType> CODE_LOOKUP = new SparseArray<>(); // cache

        static {
            // Rejects duplicate event codes at class initialization, so each code maps to at most
            // one constant.
            for (BWorkoutEventType workoutEventType : VALUES) {
                if (CODE_LOOKUP.indexOfKey(workoutEventType.code) >= 0)
                    throw new AssertionError("Non unique code " + workoutEventType.code);
                CODE_LOOKUP.put(workoutEventType.code, workoutEventType);
            }
        }

        private final int code;

        BWorkoutEventType(int code) {
            this.code = code;
        }

        /**
         * Codes 0 to 4 map to START through LAP; any other value, such as 5, returns null.
         */
        public static BWorkoutEventType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

    }

    // Workout States
    enum BWorkoutState {

        /// A new workout has started or unlocked from auto-pause.
        ACTIVE(1),

        /// Workout is not active.
        NONE(0),

        /// Workout is paused.
        PAUSED_USER(2),

        /// Workout is paused automatically because it is at a standstill.
        PAUSED_AUTO(3);

        public static final BWorkoutState[] VALUES = BWorkoutState.values();

        private final int code;

        BWorkoutState(int code) {
            this.code = code;
        }

        /**
         * Scans VALUES instead of a map, and declaration order differs from code order:
         * fromCode(0) walks past ACTIVE to NONE, and fromCode(4) returns null.
         */
        public static BWorkoutState fromCode(int code) {
            for (BWorkoutState t : VALUES) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }

    }

    // Workout Related Enums

    enum BStartTransferResult {

        /// No Workouts are available at the requested Workout Index.
        NOT_FOUND(1),

        /// OK.
        OK(0);

        public static final BStartTransferResult[] VALUES = BStartTransferResult.values();

        private final byte code;

        BStartTransferResult(int code) {
            this.code = (byte) code;
        }

        /**
         * Linear scan: 0 gives OK, 1 gives NOT_FOUND, and anything else gives null.
         */
        public static BStartTransferResult fromCode(int code) {
            for (BStartTransferResult t : VALUES) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }

    }

    enum BStopTransferResult {

        /// Transfer was canceled by the app.
        CANCELLED(4),

        /// Transfer has finished successfully.
        COMPLETE(3),

        /// An error occurred during upload.
        DECODING_ERROR(2),

        /// OK.
        OK(0),

        /// An error occurred during upload.
        OUT_OF_SEQUENCE(1),

        /// The workout was not found.
        WORKOUT_NOT_FOUND(5),

        /// An error occurred generating the FIT file.
        FIT_DECODING_ERROR(6);

        public static final BStopTransferResult[] VALUES = BStopTransferResult.values(); // cache

        private static SparseArray<BStopTransferResult> CODE_LOOKUP = new SparseArray<>(); // cache

        static {
            for (BStopTransferResult stopTransferResult : VALUES) {
                if (CODE_LOOKUP.indexOfKey(stopTransferResult.code) >= 0)
                    throw new AssertionError("Non unique code " + stopTransferResult.code);
                CODE_LOOKUP.put(stopTransferResult.code, stopTransferResult);
            }
        }

        private final int code;

        BStopTransferResult(int code) {
            this.code = code;
        }

        /**
         * For example, fromCode(3) returns COMPLETE and fromCode(7) returns null.
         */
        public static BStopTransferResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

    }

    interface Listener {

        void onDeletedWorkouts(int[] workoutIds);

        /// The total workout duration, distance, etc.
        void onWorkoutSummaryData(int workoutIndex, int workoutStartTime, int workoutTimerTime,
                                  Integer workoutElapsedTime, Integer workoutCalories, Double workoutDistance);

        void onSetWorkoutStatusRsp(BSetWorkoutStatusResult result);

        // Notifications (not associated with sensor commands)
        void onWorkoutEvent(BWorkoutEventType eventType);

        void onWorkoutStatus(BWorkoutStatus status);

        /// Workout Data Messages that are sent when actively recording a workout.
        void onWorkoutSample(int timestamp, BWorkoutSample workoutData);

        /// Response to the start transfer command.
        void onStartTransferRsp(int offset, long nbytes, BStartTransferResult result);

        void onStopTransferRsp(int numWorkouts, BStopTransferResult result);

        void onWorkoutDeletionsRsp(int workoutIndex, int next);

        void onSetDisplayValuesRsp(int nbytes, StdBlobResultCode result);

    }
}
