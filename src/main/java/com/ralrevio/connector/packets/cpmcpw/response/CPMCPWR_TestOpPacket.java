/*
 * Reply that keeps only the CPMCPWR_RspCode, passed to CPMCPWR_Packet with
 * Type.CPMCPWR_TestOpPacket and printed by toString.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_TestOpPacket extends CPMCPWR_Packet {

    public CPMCPWR_TestOpPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_TestOpPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_TestOpPacket [" + getRspCode() + "]";
    }
}
