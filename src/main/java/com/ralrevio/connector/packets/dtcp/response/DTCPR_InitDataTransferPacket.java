/*
 * Response to an init-data-transfer request, and builder of that request for a given buffer.
 */
package com.ralrevio.connector.packets.dtcp.response;

import com.ralrevio.connector.data.BTLEDataStream;

/**
 * Init data transfer response packet
 */
public class DTCPR_InitDataTransferPacket extends DTCPR_Packet {

	public DTCPR_InitDataTransferPacket(byte[] bytes, DTCPR_RspCode rspCode) {
		super(Type.DTCPR_InitDataTransferPacket, rspCode);
	}

	/**
	 * Builds seven bytes, with op code 3 matching the 0x03 response case. For example, a 300-byte
	 * buffer gives length bytes 0x2C, 0x01. Only the low 16 bits of the length and of the CRC are
	 * sent.
	 */
	public static byte[] encodeRequest(byte[] bytes) {
		
		int crc = BTLEDataStream.computeCRC16(bytes);
		
		// op code, mode, length (LE), CRC16 (LE), priority
		return new byte[] { 
				3,
				1, 
				(byte)(bytes.length&0xFF), 
				(byte)((bytes.length>>8)&0xFF), 
				(byte)(crc&0xFF), 
				(byte)((crc>>8)&0xFF), 
				2  };
	}

	@Override
	public String toString() {
		return "DTCPR_InitDataTransferPacket [getRspCode()=" + getRspCode() + "]";
	}

}
