package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for setting the device's clock: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_SetDeviceTimePacket extends TXCPR_Packet {

    public TXCPR_SetDeviceTimePacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_SetDeviceTimePacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_SetDeviceTimePacket [" + getRspCode() + "]";
    }
}
