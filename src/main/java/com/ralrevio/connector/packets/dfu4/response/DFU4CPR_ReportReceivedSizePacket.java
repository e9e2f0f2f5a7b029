/*
 * Answer to REPORT_RECEIVED_SIZE, giving the image size reported back.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.common.codecs.Decode;

public class DFU4CPR_ReportReceivedSizePacket extends DFU4CPR_Packet {

	private final long mReportedImageSize;
	
	public DFU4CPR_ReportReceivedSizePacket(byte[] responseBytes) {
		super(Type.DFU4CPR_ReportReceivedSizePacket, responseBytes);
		
		// Bytes 2 to 5 are read only on SUCCESS, so an error answer can be two bytes long.
		// Otherwise the size is -1, a value that no unsigned 32-bit count can take.
		if (successfull()) {
			mReportedImageSize = Decode.uint32(responseBytes[2], responseBytes[3], responseBytes[4], responseBytes[5]);
		}
		else {
			mReportedImageSize = -1;
		}
	}

	@Override
	public String toString() {
		return "DFU4CPR_ReportReceivedSizePacket [mReportedImageSize=" + mReportedImageSize + ", getRspCode()="
				+ getRspCode() + "]";
	}

}
