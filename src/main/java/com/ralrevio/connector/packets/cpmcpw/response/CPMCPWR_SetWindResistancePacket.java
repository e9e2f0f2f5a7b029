/*
 * Reply packet carrying one CPMCPWR_RspCode, forwarded with Type.CPMCPWR_SetWindResistancePacket
 * to CPMCPWR_Packet and shown in brackets by toString.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetWindResistancePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWindResistancePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetWindResistancePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWindResistancePacket [" + getRspCode() + "]";
    }
}
