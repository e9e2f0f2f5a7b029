/*
 * Reply to an assign-device-info command; it keeps only the response code given by
 * CPMCPWR_Packet.create and reads no payload bytes.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_AssignDeviceInfoPacket extends CPMCPWR_Packet {

    public CPMCPWR_AssignDeviceInfoPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_AssignDeviceInfoPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_AssignDeviceInfoPacket [" + getRspCode() + "]";
    }

}
