package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for erase of the stored activities: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_EraseActivitiesPacket extends TXCPR_Packet {

    public TXCPR_EraseActivitiesPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_EraseActivitiesPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_EraseActivitiesPacket [" + getRspCode() + "]";
    }
}
