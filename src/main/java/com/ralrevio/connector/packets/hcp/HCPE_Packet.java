/*
 * Base for HCP event packets. create reads one event-code byte and builds a mode packet for 2 or a
 * fan-speed packet for 1, passing the decoder on for the payload. Any other code is reported
 * through Logger.assert_ and yields null.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class HCPE_Packet extends HCP_Packet {
    public static class HCPE_EventCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface HCPE_EventCodeEnum {}
    }

    private final int mEventCode;

    protected HCPE_Packet(Type type, int eventCode) {
        super(type);
        mEventCode = eventCode;
    }

    public static HCPE_Packet create(Decoder decoder) throws PacketDecodingError {
        int eventCode = decoder.uint8();
        switch (eventCode) {
            case 2: // mode
                return new HCPE_ModePacket(eventCode, decoder);
            case 1: // fan speed
                return new HCPE_FanSpeedPacket(eventCode, decoder);
            default:
                Logger.assert_("create invalid event code", eventCode);
                return null;
        }
    }

}
