/*
 * Base class for answers sent under the RESPONSE_CODE op code. Index 0 of the payload echoes the
 * request op code and index 1 holds the result. create picks a subclass by the echoed op code. The
 * constructor decodes the result before any subclass body runs, so subclasses can call
 * successfull() during their own construction.
 */
package com.ralrevio.connector.packets.dfu4.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.dfu4.DFU4CP_Packet;

public abstract class DFU4CPR_Packet extends DFU4CP_Packet {

	private static final Logger L = new Logger("DFU4CPR_Packet");

	/**
	 * Possible DFU4CPR_Packet response codes.
	 */
	public enum DFU4CPR_RspCode {
		NULL(0x00),
		SUCCESS(0x01),
		INVALID_STATE(0x02),
		NOT_SUPPORTED(0x03),
		SIZE_EXCEEDS_LIMIT(0x04),
		CRC_ERROR(0x05),
		OPERATION_FAILED(0x06),
		UNSPECIFIED_ERROR(0xFF);

		private static final DFU4CPR_RspCode[] VALUES = values();

		private final byte					code;

		DFU4CPR_RspCode(int code) {
			this.code = (byte) code;
		}

		/**
		 * Compares byte to byte, so UNSPECIFIED_ERROR, stored as (byte) -1, matches an incoming
		 * 0xFF. An unlisted code such as 0x07 also maps to UNSPECIFIED_ERROR.
		 */
		public static DFU4CPR_RspCode fromCode(byte code) {
			for (DFU4CPR_RspCode rspCode : VALUES) {
				if (rspCode.getCode() == code)
					return rspCode;
			}
			return UNSPECIFIED_ERROR;
		}

		public byte getCode() {
			return code;
		}
	}

	private final DFU4CPR_RspCode rspCode;

	public DFU4CPR_Packet(Type type, byte[] responseBytes) {
		super(type);

		// Requires at least two bytes. Index 0, the echoed op code, is handled by create.
		this.rspCode = DFU4CPR_RspCode.fromCode(responseBytes[1]);
	}

	// Factory
	public static DFU4CPR_Packet create(byte[] bytes) {

		// The byte widens to a signed int. Every op code matched below is under 0x80, so each
		// compares as written.
		final DFU4CP_OpCode opCode = DFU4CP_OpCode.fromCode(bytes[0]);

		switch (opCode) {
			case START_DFU:
				return new DFU4CPR_StartDfuPacket(bytes);
			case INIT_DFU_PARAMS:
				return new DFU4CPR_InitDfuParamsPacket(bytes);
			case RECEIVE_FIRMWARE_IMAGE:
				return new DFU4CPR_RecieveFirmwareImagePacket(bytes);
			case VALIDATE_FIRMWARE:
				return new DFU4CPR_ValidateFirmwarePacket(bytes);

			case REPORT_RECEIVED_SIZE:
				return new DFU4CPR_ReportReceivedSizePacket(bytes);
				
			// Covers ACTIVATE_AND_RESET, RESET_SYSTEM and the other op codes with no response
			// subclass: the code is logged and null is returned.
			default:
				L.e("create unexpected FCPR op code", opCode);
				return null;
		}
	}

	public DFU4CPR_RspCode getRspCode() {
		return rspCode;
	}

	public boolean successfull() {
		return (rspCode == DFU4CPR_RspCode.SUCCESS);
	}

}
