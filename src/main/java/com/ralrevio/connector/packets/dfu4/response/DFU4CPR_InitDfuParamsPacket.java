package com.ralrevio.connector.packets.dfu4.response;

/**
 * Response to the init DFU parameters request: the response code only.
 */
public class DFU4CPR_InitDfuParamsPacket extends DFU4CPR_Packet {

	public DFU4CPR_InitDfuParamsPacket(byte[] responseBytes) {
		super(Type.DFU4CPR_InitDfuParamsPacket, responseBytes);
	}

	@Override
	public String toString() {
		return "DFU4CPR_InitDfuParamsPacket [getRspCode()=" + getRspCode() + "]";
	}

}
