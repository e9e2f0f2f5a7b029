/*
 * Reply to a set-grade command; it holds only the response code and decodes no payload.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetGradePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetGradePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetGradePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetGradePacket [" + getRspCode() + "]";
    }

}
