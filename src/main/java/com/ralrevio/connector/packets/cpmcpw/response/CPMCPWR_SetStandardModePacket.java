/*
 * Carries only the response code of this reply; the constructor forwards it to CPMCPWR_Packet with
 * Type.CPMCPWR_SetStandardModePacket, and toString prints it.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetStandardModePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetStandardModePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetStandardModePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetStandardModePacket [" + getRspCode() + "]";
    }
}
