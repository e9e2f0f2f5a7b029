package com.ralrevio.connector.packets.dfu4.response;

/**
 * Response to the validate firmware request: the response code only.
 */
public class DFU4CPR_ValidateFirmwarePacket extends DFU4CPR_Packet {

	public DFU4CPR_ValidateFirmwarePacket(byte[] responseBytes) {
		super(Type.DFU4CPR_ValidateFirmwarePacket, responseBytes);
	}

	@Override
	public String toString() {
		return "DFU4CPR_ValidateFirmwarePacket [getRspCode()=" + getRspCode() + "]";
	}

}
