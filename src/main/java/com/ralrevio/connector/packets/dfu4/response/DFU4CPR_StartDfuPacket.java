package com.ralrevio.connector.packets.dfu4.response;

/**
 * Response to the start DFU request: the response code only.
 */
public class DFU4CPR_StartDfuPacket extends DFU4CPR_Packet {

	public DFU4CPR_StartDfuPacket(byte[] responseBytes) {
		super(Type.DFU4CPR_StartDfuPacket, responseBytes);
	}

	@Override
	public String toString() {
		return "DFU4CPR_StartDfuPacket [getRspCode()=" + getRspCode() + "]";
	}

}
