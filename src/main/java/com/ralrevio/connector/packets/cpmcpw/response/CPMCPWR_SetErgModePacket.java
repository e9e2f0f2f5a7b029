/*
 * Reply to a set-ERG-mode command; it holds only the response code and decodes no payload.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetErgModePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetErgModePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetErgModePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetErgModePacket [" + getRspCode() + "]";
    }

}
