/*
 * Translates a numeric equipment model code into FETypeModelCode, falling back to UNKNOWN for any
 * code without a constant. It also declares an opaque Data type delivered to the Listener through
 * onFETypeData.
 */
package com.ralrevio.connector.capabilities.fitequip;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;

/**
 * API for Fitness Equipment Type Capability.
 *
 */
public interface FEType extends Capability {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Public API
    ////////////////////////////////////////////////////////////////////////////////////////////////

    enum FETypeModelCode {

        UNKNOWN(0x00),
        TREADMILL(0x01),
        BIKE(0x02),
        STEPPER(0x03),
        STEP_MILL(0x04),
        CROSS_TRAINER_ELLIPTICAL(0x05),
        TOTAL_BODY_TRAINER(0x06),
        TREAD_CLIMBER(0x07),
        ROWER(0x08),
        BIKE_RECUMBENT(0x90),
        ;

        private final static FETypeModelCode[] VALUES = FETypeModelCode.values();

        /**
         * Built from VALUES in the static block, so both fields must stay declared above it. A
         * repeated code is not rejected, and the later constant would replace the earlier entry.
         */
        private static SparseArray<FETypeModelCode> CODE_LOOKUP = new SparseArray<>(); // cache

        static {
            for (FETypeModelCode t : VALUES) {
                CODE_LOOKUP.put(t.getCode(), t);
            }
        }

        private final int mCode;

        FETypeModelCode(int code) {
            mCode = code;
        }

        /**
         * For example, 0x90 returns BIKE_RECUMBENT, while 0x09, which falls between ROWER and
         * 0x90, returns UNKNOWN rather than null.
         */
        public static FETypeModelCode fromCode(int value) {
            FETypeModelCode t = CODE_LOOKUP.get(value);
            return (t != null) ? t : UNKNOWN;
        }

        public int getCode() {
            return mCode;
        }
    }

    interface Data extends Capability.Data {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    interface Listener {

        void onFETypeData(Data data);
    }
}
