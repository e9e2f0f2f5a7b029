/*
 * Decodes a DFU4 control-point message into a typed packet. create reads one op-code byte from the
 * Decoder and maps it through DFU4CP_OpCode. It then passes the remaining bytes to the matching
 * subclass, or to DFU4CPR_Packet, which dispatches again on its own first byte. Request builders
 * in the subclasses take their first byte from the same op-code enum.
 */
package com.ralrevio.connector.packets.dfu4;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_Packet;

public abstract class DFU4CP_Packet extends Packet {
	
	private static final Logger		L = new Logger("DFU4CP_Packet");

	/**
	 * Possible DFU4 Control OptPoint op codes.
	 */
	public enum DFU4CP_OpCode {

		NULL(0x00),
		START_DFU(0x01),
		INIT_DFU_PARAMS(0x02),
		RECEIVE_FIRMWARE_IMAGE(0x03),
		VALIDATE_FIRMWARE(0x04),
		ACTIVATE_AND_RESET(0x05),
		RESET_SYSTEM(0x06),
		REPORT_RECEIVED_SIZE(0x07),
		RECEIPT_NOTIFICATION_REQUEST(0x08),
		
		RESPONSE_CODE(0x10),
		RECEIPT_NOTIFICATION(0x11),
		
		REQUEST_DFU_INFO(0x30),
		REQUEST_PRODUCT_INFO(0x31),
		
		EXIT_DFU(0x32),
		;

		/**
		 * Cached once, because values() allocates a new array on each call.
		 */
		private static final DFU4CP_OpCode[] VALUES = values();

		private final byte					code;

		DFU4CP_OpCode(int code) {
			// All op codes here are below 0x80, so the narrowed byte compares equal to the
			// unsigned value that uint8 returns.
			this.code = (byte) code;
		}

		/**
		 * Scans the cached values in order. An unknown code such as 0x20 yields the NULL constant,
		 * not a null reference.
		 */
		public static DFU4CP_OpCode fromCode(int code) {
			for (DFU4CP_OpCode opCode : VALUES) {
				if (opCode.getCode() == code)
					return opCode;
			}
			return NULL;
		}

		public byte getCode() {
			return code;
		}

	}
	
	/**
	 * Has no lookup method; its codes are only read outward through getCode.
	 */
	public enum DFU4CP_ReqCode {

		NULL(0x00),
		
		REQ_OP_CODE_SD(0x01),
		REQ_OP_CODE_BL(0x02),
		REQ_OP_CODE_SD_AND_BL(0x03),
		REQ_OP_CODE_APP(0x04),
		
		;


		private static final DFU4CP_ReqCode[] VALUES = values();

		private final byte					code;

		DFU4CP_ReqCode(int code) {
			this.code = (byte) code;
		}

		public byte getCode() {
			return code;
		}

	}

	public DFU4CP_Packet(Type type) {
		super(type);
	}

	public static DFU4CP_Packet create(Decoder decoder) {
		final int opCodeAsInt = decoder.uint8();
		final DFU4CP_OpCode opCode = DFU4CP_OpCode.fromCode(opCodeAsInt);
		if (opCode == null) {
			L.e("create invalid opCode", opCodeAsInt);
			return null;
		}
		// Everything after the op-code byte is copied, so subclasses index their fields from 0 of
		// this array.
		final byte[] bytes = decoder.copyRemaining();

		// Only these four op codes are decoded here. Any other, including request codes such as
		// START_DFU, falls to default and yields null.
		switch (opCode) {
		case RESPONSE_CODE:
			// For RESPONSE_CODE the payload starts with the op code of the answered request,
			// followed by a result code.
			return DFU4CPR_Packet.create(bytes);
		case RECEIPT_NOTIFICATION:
			return new DFU4CP_ReceiptNotificationPacket(bytes);
		case REQUEST_PRODUCT_INFO:
			return new DFU4CP_RequestProductInfoPacket(bytes);
		case REQUEST_DFU_INFO:
			return new DFU4CP_RequestDfuInfoPacket(bytes);
		default:
			return null;
		}
	}

}
