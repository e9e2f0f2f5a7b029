/*
 * Holds no data beyond the response code, which the constructor passes to CPMCPWR_Packet with
 * Type.CPMCPWR_SetWheelCircumferencePacket; toString prints that code.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_SetWheelCircumferencePacket extends CPMCPWR_Packet {

    public CPMCPWR_SetWheelCircumferencePacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_SetWheelCircumferencePacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetWheelCircumferencePacket [" + getRspCode() + "]";
    }
}
