package com.ralrevio.connector.packets.dfu4.response;

/**
 * Response to the receive firmware image request: the response code only.
 */
public class DFU4CPR_RecieveFirmwareImagePacket extends DFU4CPR_Packet {

	public DFU4CPR_RecieveFirmwareImagePacket(byte[] responseBytes) {
		super(Type.DFU4CPR_RecieveFirmwareImagePacket, responseBytes);
	}

	@Override
	public String toString() {
		return "DFU4CPR_RecieveFirmwareImagePacket [getRspCode()=" + getRspCode() + "]";
	}

}
