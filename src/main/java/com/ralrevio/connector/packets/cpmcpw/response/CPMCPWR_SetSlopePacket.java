/*
 * Reply holding just a CPMCPWR_RspCode, handed to CPMCPWR_Packet along with
 * Type.CPMCPWR_SetSlopePacket; no other payload is kept.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetSlopePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetSlopePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetSlopePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetSlopePacket [" + getRspCode() + "]";
    }
}
