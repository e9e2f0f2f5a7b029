/*
 * Keeps the four single-byte bootloader fields from a REQUEST_DFU_INFO answer, and builds that
 * one-byte request.
 */
package com.ralrevio.connector.packets.dfu4;

public class DFU4CP_RequestDfuInfoPacket extends DFU4CP_Packet {
	
	private final int mBootLoaderVersionNumber;
	private final int mBootLoaderVendor;
	private final int mBootLoaderDeviceCfg;
	private final int mBootLoaderRevision;

	/**
	 * Needs at least four payload bytes. Each byte is sign-extended into an int, so a byte of 0x80
	 * or above is stored as a negative value.
	 */
	public DFU4CP_RequestDfuInfoPacket(byte[] responseBytes) {
		super(Type.DFU4CP_RequestDfuInfoPacket);
		
		mBootLoaderVersionNumber = responseBytes[0];
		mBootLoaderVendor = responseBytes[1];
		mBootLoaderDeviceCfg = responseBytes[2];
		mBootLoaderRevision = responseBytes[3];
	}

	/**
	 * The request is just the op-code byte 0x30, with no parameters.
	 */
	public static byte[] encodeRequest() {
		byte[] packetData = new byte[1];

		packetData[0] = DFU4CP_Packet.DFU4CP_OpCode.REQUEST_DFU_INFO.getCode();
		return packetData;
	}
	
	
	@Override
	public String toString() {
		return "DFU4CP_RequestDfuInfoPacket [mBootLoaderVersionNumber=" + mBootLoaderVersionNumber
				+ " mBootLoaderVendor=" + mBootLoaderVendor + " mBootLoaderDeviceCfg=" + mBootLoaderDeviceCfg
				+ " mBootLoaderRevision=" + mBootLoaderRevision + "]";
	}

}
