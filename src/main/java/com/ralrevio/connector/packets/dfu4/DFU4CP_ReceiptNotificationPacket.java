package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.common.codecs.Decode;

/**
 * Packet receipt notification: the number of image bytes the device has received so far, as a
 * little-endian uint32 in bytes 0-3.
 */
public class DFU4CP_ReceiptNotificationPacket extends DFU4CP_Packet {

	private final long mReceivedBytes;

	public DFU4CP_ReceiptNotificationPacket(byte[] bytes) {
		super(Type.DFU4CP_ReceiptNotificationPacket);

		mReceivedBytes = Decode.uint32(bytes[0], bytes[1], bytes[2], bytes[3]);
	}

	public long getReceivedBytes() {
		return mReceivedBytes;
	}

	@Override
	public String toString() {
		return "DFU4CP_ReceiptNotificationPacket [mReceivedBytes=" + mReceivedBytes + "]";
	}
}
