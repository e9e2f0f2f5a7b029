/*
 * Parses the answer to REQUEST_PRODUCT_INFO and builds its one-byte request. A three-byte answer
 * carries only the product id and hardware version. A longer answer adds three firmware version
 * bytes and a 16-bit capabilities field.
 */
package com.ralrevio.connector.packets.dfu4;

public class DFU4CP_RequestProductInfoPacket extends DFU4CP_Packet {

	private final int	mProductId;

	private final int	mHardwareVersion;

	private final int	mFirmwareMajor;

	private final int	mFirmwareMinor;

	private final int	mFirmwareBuild;

	private final int	mDeviceCapabilities;

	/**
	 * Product id example: bytes 0x34 and 0x12 give 0x1234, which is 4660. Masking each byte with
	 * 0xFF keeps the high byte from sign-extending.
	 */
	public DFU4CP_RequestProductInfoPacket(byte[] responseBytes) {
		super(Type.DFU4CP_RequestProductInfoPacket);

		// Little-endian 16-bit values
		mProductId = (responseBytes[0] & 0xFF) | (responseBytes[1] & 0xFF) << 8;
		// Single byte, sign-extended, so 0x80 and above read as negative.
		mHardwareVersion = responseBytes[2];
		
		
		// Any length above 3 is treated as the full form, which is read up to index 7. The short
		// form leaves the firmware fields at 0 and sets capabilities to 0xFFFF.
		if (responseBytes.length > 3) {
			mFirmwareMajor = responseBytes[3];
			mFirmwareMinor = responseBytes[4];
			mFirmwareBuild = responseBytes[5];
			// Little-endian like the product id: byte 6 = 0x01 and byte 7 = 0x00 give 1.
			mDeviceCapabilities = (responseBytes[7] & 0xFF) << 8 | (responseBytes[6] & 0xFF);
		}
		else {
			mFirmwareMajor = 0;
			mFirmwareMinor = 0;
			mFirmwareBuild = 0;
			mDeviceCapabilities = 0xFFFF;
		}
	}

	/**
	 * The request is the single op-code byte 0x31.
	 */
	public static byte[] encodeRequest() {
		byte[] packetData = new byte[1];

		packetData[0] = DFU4CP_Packet.DFU4CP_OpCode.REQUEST_PRODUCT_INFO.getCode();
		return packetData;
	}

	public int getHardwareVersion() {
		return mHardwareVersion;
	}

	public int getProductId() {
		return mProductId;
	}

	@Override
	public String toString() {
		return "DFU4CP_RequestProductInfoPacket [mProductId=" + mProductId + " mHardwareVersion=" + mHardwareVersion
				+ " mFirmwareMajor=" + mFirmwareMajor + " mFirmwareMinor=" + mFirmwareMinor + " mFirmwareBuild="
				+ mFirmwareBuild + " mDeviceCapabilities=" + mDeviceCapabilities + "]";
	}

}
