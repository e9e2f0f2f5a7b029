/*
 * Reply to a set-rolling-resistance command; it stores only the response code and reads no payload
 * bytes.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetRollingResistancePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetRollingResistancePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetRollingResistancePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetRollingResistancePacket [" + getRspCode() + "]";
    }

}
