/*
 * Reply to a spindown initialisation command; only the response code is stored and no payload is
 * decoded.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_InitSpindownPacket extends CPMCPWR_Packet {

    public CPMCPWR_InitSpindownPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_InitSpindownPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_InitSpindownPacket [" + getRspCode() + "]";
    }

}
