/*
 * Declares notification codes: BRemoteNotifEvent names call and SMS events, each with a byte code.
 * BNotifEventResult decodes the result code a Listener receives alongside a sequence number.
 */
package com.ralrevio.connector.capabilities.bolt;

import com.ralrevio.connector.capabilities.Capability;

public interface BoltNotif extends Capability {
    
    public interface Listener {       
        void onNotifRsp(int seqNo, BNotifEventResult result);
    }
    
    public enum BNotifEventResult {
        DECODE_FAILED(2),
        OK(0),
        OUT_OF_SEQUENCE(1),
        PACKET_RCVD(3);
        
        public static final BNotifEventResult[] VALUES = values();

        /**
         * Scans the values in declaration order; codes 0 to 3 each map to one constant and any
         * other code yields null.
         */
        public static BNotifEventResult fromCode(int code) {
            for (BNotifEventResult value : VALUES) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
        
        /**
         * True only for OK, so PACKET_RCVD also counts as not ok.
         */
        public boolean ok() {
            return this == OK;
        }
        
        private final byte code;

        private BNotifEventResult(int code) {
            this.code = (byte)code;
        }
    }
    
    public enum BRemoteNotifEvent {
        CALL_ANSWERED(1),
        CALL_ENDED(2),
        CALL_INCOMING(0),
        SMS(3),
        CALL_MISSED(4);
        
        public static final BRemoteNotifEvent[] VALUES = values();
        
        private final byte code;
        
        private BRemoteNotifEvent(int code) {
            this.code = (byte)code;
        }
    }
}
