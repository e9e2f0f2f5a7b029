/*
 * Entry point for TXCP packet decoding. create reads the first byte as a type code and maps it
 * through TXCP_TypeCode. It then hands the same decoder, now past that byte, to
 * TXCPE_Packet.create for events or TXCPR_Packet.create for responses, which read the opcode and
 * payload that follow. An unknown type byte is logged and gives null.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class TXCP_Packet extends Packet {

    private static final Logger L = new Logger("TXCP_Packet");

    public static TXCP_Packet create(Decoder dec) throws PacketDecodingError {
        final int txcpTypeCode = dec.uint8();

        final TXCP_TypeCode typeCode = TXCP_TypeCode.fromCode(txcpTypeCode);

        if (typeCode == null) {
            L.e("create invalid type code", txcpTypeCode);
            return null;
        }

        switch (typeCode) {
            case EventPacket:
                return TXCPE_Packet.create(dec);
            case ResponsePacket:
                return TXCPR_Packet.create(dec);
            default:
                // Not reached with the two constants shown, since each has a case above.
                Logger.assert_(typeCode);
                return null;
        }
    }

    protected TXCP_Packet(Type type) {
        super(type);
    }

    /**
     * fromCode maps 0xFD to events and 0xFE to responses, and returns null for any other byte.
     */
    public enum TXCP_TypeCode {
        EventPacket(0xFD),
        ResponsePacket(0xFE);

        public static final TXCP_TypeCode[] VALUES = values();

        private TXCP_TypeCode(int code) {
            mCode = code;
        }

        private final int mCode;

        public static TXCP_TypeCode fromCode(int code) {
            for (TXCP_TypeCode val : VALUES) {
                if (val.mCode == code) {
                    return val;
                }
            }
            return null;
        }
    }

    public static class TXCP_OpCode {
        /**
         * Source retention means the annotation is dropped at compile time and is never visible at
         * run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TXCP_OpCodeEnum {}
    }
}
