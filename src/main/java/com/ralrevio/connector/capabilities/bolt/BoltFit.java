/*
 * Declares result codes and callbacks for reading a FIT file in chunks. The start response carries
 * a sequence number, the recording start time, a result and the file size. Data then arrives as
 * indexed chunks with byte offsets, and a stop response closes the transfer with its own result.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import com.ralrevio.connector.capabilities.Capability;

public interface BoltFit extends Capability {

    public enum BStopFitTransferResult {
        CANCELLED(4),
        COMPLETE(3),
        DECODING_ERROR(2),
        OK(0),
        OUT_OF_SEQUENCE(1),
        WORKOUT_NOT_FOUND(5), 
        FIT_DECODING_ERROR(6);

        public static final BStopFitTransferResult[] VALUES = values();
          
        private static SparseArray<BStopFitTransferResult> CODE_LOOKUP = new SparseArray<BStopFitTransferResult>();
        
        static {
            for (BStopFitTransferResult value : VALUES) {
                if (CODE_LOOKUP.indexOfKey(value.code) < 0) {
                    CODE_LOOKUP.put(value.code, value);
                } else {
                    throw new AssertionError("Non unique code " +value.code);
                }
            }
        }
        
        /**
         * Returns null for codes outside 0 to 6.
         */
        public static BStopFitTransferResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
        
        private final int code;

        private BStopFitTransferResult(int code) {
            this.code = code;
        }
    }

    public enum BStartFitTransferResult {
        FIT_NOT_FOUND(1),
        OK(0),
        FIT_DECODING_ERROR(2);
        
        public static final BStartFitTransferResult[] VALUES = values();

        /**
         * Linear scan over three values. The stored code is narrowed to a byte and widened back
         * for the comparison, so only arguments from -128 to 127 can match, and unknown codes give
         * null.
         */
        public static BStartFitTransferResult fromCode(int code) {
            for (BStartFitTransferResult value : VALUES) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
        
        private final byte code;

        private BStartFitTransferResult(int code) {
            this.code = (byte)code;
        }
    }
    
    public interface Listener {
        void onStartFitTransferRsp(int seq, long startRecordingTime, BStartFitTransferResult result, long fileSize);
        
        void onFitData(int index, long offset, byte[] data);

        void onStopFitTransferRsp(int seq, BStopFitTransferResult result);
    }
}
