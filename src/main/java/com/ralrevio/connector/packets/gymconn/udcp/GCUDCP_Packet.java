/*
 * Dispatches a GymConn UDCP packet on its leading type byte. 253 passes the rest of the decoder to
 * GCUDCPE_Packet.create and 254 to GCUDCPR_Packet.create. Any other value returns null without
 * logging, so callers must check for null.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class GCUDCP_Packet extends Packet {

    public static class UDCP_TypeCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface UDCP_TypeCodeEnum {}
    }

    public static class GCUDCP_OpCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCUDCP_OpCodeEnum {}
    }

    protected GCUDCP_Packet(Type type) {
        super(type);
    }

    public static GCUDCP_Packet create(Decoder decoder) throws PacketDecodingError {
        int typeCode = decoder.uint8();
        switch (typeCode) {
            case 253:
                return GCUDCPE_Packet.create(decoder);
            case 254:
                return GCUDCPR_Packet.create(decoder);
            default:
                return null;
        }
    }
}
