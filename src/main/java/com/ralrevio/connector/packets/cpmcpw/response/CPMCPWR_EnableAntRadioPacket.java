/*
 * Reply to the enable-ANT-radio command, carrying only its response code; toString prints that
 * code for logging.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

public class CPMCPWR_EnableAntRadioPacket extends CPMCPWR_Packet {

    public CPMCPWR_EnableAntRadioPacket(CPMCPWR_RspCode responseCode) {
        super(Type.CPMCPWR_EnableAntRadioPacket, responseCode);
    }

    @Override
    public String toString() {
        return "CPMCPWR_EnableAntRadioPacket [getRspCode()=" + getRspCode() + "]";
    }

}
