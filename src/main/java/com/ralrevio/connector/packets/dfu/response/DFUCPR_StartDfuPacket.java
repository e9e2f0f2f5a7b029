/*
 * Response to the start DFU request. encodeRequest gives 0x01, the opcode DFUCPR_Packet.create
 * matches when it builds this class.
 */
package com.ralrevio.connector.packets.dfu.response;

public class DFUCPR_StartDfuPacket extends DFUCPR_Packet {
    
    @SuppressWarnings("unused")
    public DFUCPR_StartDfuPacket(byte[] data) {
        super(Type.DFUCPR_StartDfuPacket, data);
    }

    public static byte encodeRequest() {
        return 0x01;
    }

    @Override
    public String toString() {
        return "DFUCPR_StartDfuPacket [getRspCode()=" + getRspCode() + "]";
    }
}
