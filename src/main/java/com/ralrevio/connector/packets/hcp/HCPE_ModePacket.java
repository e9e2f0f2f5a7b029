package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Event sent by the device when its mode changes: the new mode, one unsigned byte (the same
 * value that HCPR_GetModePacket reads).
 */
public class HCPE_ModePacket extends HCPE_Packet {

    private final int mMode;

    public HCPE_ModePacket(int eventCode, Decoder decoder) {
        super(Type.HCPE_ModePacket, eventCode);
        mMode = decoder.uint8();
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public String toString() {
        return "HCPE_ModePacket [" + mMode + "]";
    }
}
