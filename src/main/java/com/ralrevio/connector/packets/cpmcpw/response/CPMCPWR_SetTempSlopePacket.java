/*
 * Reply whose only content is a CPMCPWR_RspCode, given to CPMCPWR_Packet with its Type constant
 * and echoed by toString.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetTempSlopePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetTempSlopePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetTempSlopePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetTempSlopePacket [" + getRspCode() + "]";
    }
}
