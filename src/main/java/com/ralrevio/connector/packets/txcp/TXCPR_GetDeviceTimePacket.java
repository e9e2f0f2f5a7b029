package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for the device's clock: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_GetDeviceTimePacket extends TXCPR_Packet {

    public TXCPR_GetDeviceTimePacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetDeviceTimePacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_GetDeviceTimePacket [" + getRspCode() + "]";
    }
}
