/*
 * Response to the init DFU parameters request. encodeRequest gives 0x02, the opcode
 * DFUCPR_Packet.create maps to this class, and the base constructor reads the response code.
 */
package com.ralrevio.connector.packets.dfu.response;

public class DFUCPR_InitDfuParamsPacket extends DFUCPR_Packet {
    

    @SuppressWarnings("unused")
    public DFUCPR_InitDfuParamsPacket(byte[] data) {
        super(Type.DFUCPR_InitDfuParamsPacket, data);
    }

    public static byte encodeRequest() {
        return 0x02;
    }

    @Override
    public String toString() {
        return "DFUCPR_InitDfuParamsPacket [getRspCode()=" + getRspCode() + "]";
    }
}
