/*
 * Wraps a data-transfer response, keeping only the sequence number taken from its first payload
 * byte.
 */
package com.ralrevio.connector.packets.dtcp;

import com.ralrevio.common.util.Convert;

/**
 * DTCP_RSP packet (DCP Response Packet)
 */
public class DTCP_PacketResponsePacket extends DTCP_Packet {

	private final int sequence;

	public DTCP_PacketResponsePacket(byte[] bytes) {
		super(Type.DTCP_PacketResponsePacket);

		// Needs at least one payload byte; any further bytes are not read.
		sequence = Convert.decode1Byte(bytes[0]);
	}

	@Override
	public String toString() {
		return "DTCP_PacketResponsePacket [sequence=" + sequence + "]";
	}

}
