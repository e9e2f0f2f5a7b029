/*
 * Response to the validate firmware request, with opcode 0x04. A response code outside the known
 * set reads as UNSPECIFIED_ERROR.
 */
package com.ralrevio.connector.packets.dfu.response;

public class DFUCPR_ValidateFirmwarePacket extends DFUCPR_Packet {


    public DFUCPR_ValidateFirmwarePacket(byte[] data) {
        super(Type.DFUCPR_ValidateFirmwarePacket, data);
    }

    public static byte encodeRequest() {
        return 0x04;
    }

    @Override
    public String toString() {
        return "DFUCPR_ValidateFirmwarePacket [getRspCode()=" + getRspCode() + "]";
    }
}
