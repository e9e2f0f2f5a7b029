package com.ralrevio.connector.packets.dtcp.response;

/**
 * End of transfer response packet (op code 0x07).
 */
public class DTCPR_EndTransferPacket extends DTCPR_Packet {

	public DTCPR_EndTransferPacket(byte[] bytes, DTCPR_RspCode rspCode) {
		super(Type.DTCPR_EndTransferPacket, rspCode);
	}

	@Override
	public String toString() {
		return "DTCPR_EndTransferPacket [getRspCode()=" + getRspCode() + "]";
	}

}
