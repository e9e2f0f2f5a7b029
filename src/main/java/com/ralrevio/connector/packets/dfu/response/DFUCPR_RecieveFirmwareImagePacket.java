/*
 * Response to the receive firmware image request. encodeRequest gives 0x03, which is the opcode
 * DFUCPR_Packet.create maps to this class.
 */
package com.ralrevio.connector.packets.dfu.response;

public class DFUCPR_RecieveFirmwareImagePacket extends DFUCPR_Packet {

    public DFUCPR_RecieveFirmwareImagePacket(byte[] data) {
        super(Type.DFUCPR_RecieveFirmwareImagePacket, data);
    }

    public static byte encodeRequest() {
        return 0x03;
    }

    @Override
    public String toString() {
        return "DFUCPR_RecieveFirmwareImagePacket [getRspCode()=" + getRspCode() + "]";
    }
}
