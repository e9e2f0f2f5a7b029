/*
 * Reply to a set-crank-length request; it stores only the response code passed in and decodes no
 * payload fields.
 */
package com.ralrevio.connector.packets.cpmcps.response;

public class CPMCPSR_SetCrankLengthPacket extends CPMCPSR_Packet {

    public CPMCPSR_SetCrankLengthPacket(CPMCPSR_RspCode rspCode) {
        super(Type.CPMCPSR_SetCrankLengthPacket, rspCode);

    }

    @Override
    public String toString() {
        return "CPMCPSR_SetCrankLengthPacket [getRspCode()=" + getRspCode() + "]";
    }
}
