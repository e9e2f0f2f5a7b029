/*
 * Carries the response code of a config hash reply, which is passed on to the shared response
 * base.
 */
package com.ralrevio.connector.packets.dtcp.response;

/**
 * Config hash response packet (op code 0x0A).
 */
public class DTCPR_ConfigHashPacket extends DTCPR_Packet {

	public DTCPR_ConfigHashPacket(byte[] bytes, DTCPR_RspCode rspCode) {
		super(Type.DTCPR_ConfigHashPacket, rspCode);
	}

	@Override
	public String toString() {
		return "DTCPR_ConfigHashPacket [getRspCode()=" + getRspCode() + "]";
	}

}
