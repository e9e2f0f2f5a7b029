/*
 * Holds only the CPMCPWR_RspCode of this reply and passes it to CPMCPWR_Packet with the Type
 * constant of the same name.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetSimModePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetSimModePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetSimModePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetSimModePacket [" + getRspCode() + "]";
    }
}
