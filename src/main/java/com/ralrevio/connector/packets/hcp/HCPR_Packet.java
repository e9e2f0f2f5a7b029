/*
 * Base for HCP responses. create reads an op-code byte and a response-code byte, then builds the
 * subclass for op codes 1 to 6 or 240. That subclass reads its own payload from the same decoder.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HCPR_Packet extends HCP_Packet {
    public static class HCPR_RspCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface HCPR_RspCodeEnum {}
    }

    private final int mResponseCode;

    protected HCPR_Packet(Type type, int responseCode) {
        super(type);
        mResponseCode = responseCode;
    }

    public static HCPR_Packet create(Decoder decoder) {
        // Both header bytes are consumed before the switch, so each subclass constructor starts at
        // its payload. For example, bytes 5 then 1 select HCPR_GetConfigPacket with a success
        // result.
        int opCode = decoder.uint8();
        int responseCode = decoder.uint8();

        switch (opCode) {
            case 1:
                return new HCPR_GetFanSpeedPacket(responseCode, decoder);
            case 2:
                return new HCPR_SetFanSpeedPacket(responseCode, decoder);
            case 3:
                return new HCPR_GetModePacket(responseCode, decoder);
            case 4:
                return new HCPR_SetModePacket(responseCode, decoder);
            case 5:
                return new HCPR_GetConfigPacket(responseCode, decoder);
            case 6:
                return new HCPR_SetConfigPacket(responseCode, decoder);
            case 240:
                return new HCPR_ResetConfigPacket(responseCode, decoder);
            default:
                Logger.assert_("create invalid op code" + opCode);
                return null;
        }
    }

    /**
     * Only response code 1 counts as success; any other value, such as 2, returns false.
     */
    public boolean success() {
        return mResponseCode == 1;
    }
}
