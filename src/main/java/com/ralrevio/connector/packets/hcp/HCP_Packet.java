/*
 * Top-level entry for decoding HCP packets. create reads one type byte and passes the rest of the
 * decoder to HCPE_Packet.create for 253 or to HCPR_Packet.create for 254.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HCP_Packet extends Packet {
    public static class HCP_TypeCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface HCP_TypeCodeEnum {}
    }

    public static class HCP_OpCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface HCP_OpCodeEnum {}
    }

    protected HCP_Packet(Type type) {
        super(type);
    }

    public static HCP_Packet create(Decoder decoder) throws PacketDecodingError {
        int typeCode = decoder.uint8();
        switch (typeCode) {
            case 253:
                return HCPE_Packet.create(decoder);
            case 254:
                return HCPR_Packet.create(decoder);
            // Other type codes are reported through Logger.assert_ and return null, so callers
            // must check the result before using it.
            default:
                Logger.assert_("Unexpected type code " + typeCode);
                return null;
        }
    }
}
