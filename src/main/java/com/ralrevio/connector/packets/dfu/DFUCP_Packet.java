/*
 * Base type for DFU control point packets and the factory that builds one from decoded input.
 * create reads a one-byte opcode and copies the remaining bytes. It then checks the length the
 * chosen subclass will read, and returns null for short or unknown input.
 */
package com.ralrevio.connector.packets.dfu;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class DFUCP_Packet extends Packet {

    /**
     * The nested annotation has source retention, so it is discarded at compilation and has no
     * run-time effect.
     */
    public static class DFUCP_OpCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface DFUCP_OpCodeEnum {}
    }

    public DFUCP_Packet(Type type) {
        super(type);
    }

    @SuppressWarnings("unused")
    public static DFUCP_Packet create(Decoder decoder) {
        int opcode = decoder.uint8();
        byte[] data = decoder.copyRemaining();
        switch (opcode) {
            case 0x30:
                // The product id packet reads two bytes and the receipt notification reads four. A
                // shorter payload returns null instead of throwing.
                if (data.length < 2) {
                    return null;
                }
                return new DFUCP_RequestProductIdPacket(data);
            case 0x11:
                if (data.length < 4) {
                    return null;
                }
                return new DFUCP_ReceiptNotificationPacket(data);
            // The payload is passed whole. DFUCPR_Packet.create reads byte 0 as the request opcode
            // and byte 1 as the response code, and it checks the length itself.
            case 0x10:
                // Response to a control point request
                return DFUCPR_Packet.create(data);
            default:
                return null;
        }
    }

}
