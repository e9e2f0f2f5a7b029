/*
 * Reply to a set-resistance-mode command; it stores only the response code and reads no payload.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetResistanceModePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetResistanceModePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetResistanceModePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetResistanceModePacket [" + getRspCode() + "]";
    }

}
