/*
 * Maps a numeric equipment state code to FEStateCode and folds the detailed states into four
 * FEStateCodeSimple values. The Listener receives state updates as opaque Data through
 * onFEStateData. fromCode never returns null: codes with no constant fall back to UNKNOWN.
 */
package com.ralrevio.connector.capabilities.fitequip;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;

/**
 * API for Fitness Equipment State Capability.
 *
 */
public interface FEState extends Capability {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    enum FEStateEvent {
        START,
        PAUSE,
        STOP,
    }

    enum FEStateCode {

        UNKNOWN(0x00),
        IDLE(0x01),
        PAUSED(0x02),
        INUSE(0x0a),
        INUSE_WARM_UP(0x0b),
        INUSE_LOW_INTENSITY(0x0c),
        INUSE_HIGH_INTENSITY(0x0d),
        INUSE_RECOVERY(0x0e),
        INUSE_CUSTOM_STATE(0x7f),
        FINISHED(0x80);

        /**
         * Filled in the static block below, so this field must stay declared above it to exist
         * when the block runs. With no duplicate check, a repeated code would leave only the later
         * constant in the map.
         */
        private static SparseArray<FEStateCode> CODE_LOOKUP = new SparseArray<>(); // cache

        private final int mCode;

        static {
            for (FEStateCode t : FEStateCode.values()) {
                CODE_LOOKUP.put(t.getCode(), t);
            }
        }

        FEStateCode(int code) {
            mCode = code;
        }

        /**
         * For example, 0x0b returns INUSE_WARM_UP, while 0x03, which no constant uses, returns
         * UNKNOWN.
         */
        public static FEStateCode fromCode(int value) {
            FEStateCode t = CODE_LOOKUP.get(value);
            return (t != null) ? t : UNKNOWN;
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Every in-use variant collapses to ACTIVE, and IDLE and FINISHED both collapse to
         * STOPPED. For example, fromCode(0x0c) gives INUSE_LOW_INTENSITY, which maps to ACTIVE.
         */
        public FEStateCodeSimple getFEStateCodeSimple() {
            switch (this) {
                case INUSE:
                case INUSE_WARM_UP:
                case INUSE_LOW_INTENSITY:
                case INUSE_HIGH_INTENSITY:
                case INUSE_RECOVERY:
                case INUSE_CUSTOM_STATE:
                    return FEStateCodeSimple.ACTIVE;

                case UNKNOWN:
                    return FEStateCodeSimple.UNKNOWN;

                case IDLE:
                case FINISHED:
                    return FEStateCodeSimple.STOPPED;

                case PAUSED:
                    return FEStateCodeSimple.PAUSED;
            }

            // The switch covers all ten constants, so this is reached only if a constant is added
            // without a case. Java does not treat an enum switch as exhaustive, so this return is
            // still required.
            return FEStateCodeSimple.UNKNOWN;
        }
    }

    enum FEStateCodeSimple {
        STOPPED,
        ACTIVE,
        PAUSED,
        UNKNOWN,
    }

    interface Data extends Capability.Data {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    interface Listener {

        void onFEStateData(Data data);
    }
}
