/*
 * Reply packet with one CPMCPWR_RspCode, passed to CPMCPWR_Packet together with
 * Type.CPMCPWR_SetWindSpeedPacket.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.common.log.Logger;

public class CPMCPWR_SetWindSpeedPacket extends CPMCPWR_Packet {

    private static final Logger logger = new Logger("CPMCPWR_SetWindSpeedPacket");

    public CPMCPWR_SetWindSpeedPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetWindSpeedPacket, responseCode);
    }

    @Override
    public String toString() {
        // Reads the code back through getRspCode(), since this class keeps no response code field
        // of its own.
        return "CPMCPWR_SetWindSpeedPacket [" + getRspCode() + "]";
    }
}
