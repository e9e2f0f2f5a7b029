package com.ralrevio.connector.packets.dtcp.response;

import android.util.SparseArray;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.dtcp.DTCP_Packet;

/**
 * DTCPR packet: abstract class for data transfer response packets.
 */

public abstract class DTCPR_Packet extends DTCP_Packet {

	private final DTCPR_RspCode rspCode;

	protected DTCPR_Packet(Type type, DTCPR_RspCode rspCode) {
		super(type);
		this.rspCode = rspCode;
	}

	/**
	 * Create DTCPR_Packet based on the Op code
	 * @return the packet
	 */
	public static DTCPR_Packet create(byte[] bytes) {

		// Byte 0 is the op code being answered and byte 1 its response code. Both are read before
		// dispatch, so the payload needs at least two bytes whatever the op code.
		final int opCode = bytes[0];

		final DTCPR_RspCode rspCode = DTCPR_RspCode.fromCode(bytes[1]);

		switch (opCode) {
		case 0x03: // Init data transfer
			return new DTCPR_InitDataTransferPacket(bytes, rspCode);

		case 0x07: // End of transfer
			return new DTCPR_EndTransferPacket(bytes, rspCode);
			
		case 0x0A: // Config hash
			return new DTCPR_ConfigHashPacket(bytes, rspCode);
		}

		Log.e("DTCPR_Packet", "create unexpected DTCP op code", opCode);
		return null;
	}

	/**
	 * @return response code
	 */
	public DTCPR_RspCode getRspCode() {
		return rspCode;
	}

	/**
	 * @return true if successful
	 */
	public boolean successful() {
		return (rspCode == DTCPR_RspCode.SUCCESS);
	}

	/**
	 * Possible DTCPR_Packet response codes.
	 */
	enum DTCPR_RspCode {
		
		RESERVED(0x00),
		SUCCESS(0x01),
		UNSPECIFIED_ERROR(0x02),
		INIT_DATA_TRANSFER_FAILED(0x03),
		WRONG_STATE(0x04),
		OPCODE_NOT_SUPPORTED(0x05),
		NOT_READY(0x06),
		ENABLE_DEBUG_FAILED(0x07);

		private final byte code;
		
		/**
		 * Keys are byte codes widened to int. Lookups widen the same way, so codes of 0x80 and
		 * above still match.
		 */
		private static final SparseArray<DTCPR_RspCode> CODE_LOOKUP = new SparseArray<>();
		
		static {
			for (DTCPR_RspCode code : values()) CODE_LOOKUP.put(code.getCode(), code);
		}

		DTCPR_RspCode(int code) {
			this.code = (byte) code;
		}

		public byte getCode() {
			return code;
		}

		/**
		 * Codes without an entry fall back to UNSPECIFIED_ERROR, so callers never see null.
		 */
		public static DTCPR_RspCode fromCode( byte code ) {
			DTCPR_RspCode c = CODE_LOOKUP.get(code);
			if(c != null) return c;
			return UNSPECIFIED_ERROR;
		}

	}
}
