/*
 * Entry point for share messages: create reads an opcode byte and hands the rest of the decoder to
 * the matching packet decoder, returning that decoder's result or null. OpCode maps each byte
 * value to a constant through a SparseArray that is filled when the enum class initializes. That
 * fill also rejects duplicate codes.
 */
package com.ralrevio.connector.packets.bolt.share;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.BPacket;

public abstract class BSharePacket extends BPacket {
	
	private static final Logger L = new Logger("BSharePacket");

	public BSharePacket(Packet.Type type) {
		super(type);
	}
	
	/**
	 * @param decoder
	 * @return BSharePacket or null
	 */
	public static BSharePacket create(Decoder decoder) {
		// The opcode read is outside any try block, so an exception from this read propagates to
		// the caller instead of becoming null.
		final int opCodeInt = decoder.uint8();
		final OpCode opCode = OpCode.fromCode(opCodeInt);
		if (opCode == null) {
			L.e("Unrecognized opcode", opCodeInt);
			return null;
		}
		
		// Example: opcode byte 3 maps to RIDER_LOC, and the decoder, now positioned after that
		// byte, is passed to BSetRiderLocationPacket.
		switch (opCode) {
		case AUTH_DATA: 			return BShareAuthDataCodec.decodeRsp(decoder);
		case DELETE_SHARE_SITE: 	return BDeleteShareSitePacket.decodeReqRsp(decoder);
		case RIDER_LOC:				return BSetRiderLocationPacket.decodeReqRsp(decoder);
		case RIDER_NAME:			return BSetRiderNamePacket.decodeReqRsp(decoder);
		case GET_AUTH_STATUS: 		return BGetShareSiteAuthStatusPacket.decodeRsp(decoder);
		
		case UNKNOWN_OP_CODE:		 
			L.e("create UNKNOWN_OP_CODE received");
			return null;
			
		// Reached only if a constant is added to OpCode without a matching case here. It raises an
		// error instead of returning a silent null.
		default:
			throw new AssertionError(opCode.name());
		}
	}
	
	public static enum OpCode {
		AUTH_DATA(0),
		DELETE_SHARE_SITE(1),
		GET_AUTH_STATUS(2),
		RIDER_LOC(3),
		RIDER_NAME(4),
		UNKNOWN_OP_CODE(5);
		
		/**
		 * Stored as a byte and widened to int when used as a SparseArray key. For the codes 0 to
		 * 5, the key equals the int passed to the constructor.
		 */
		private final byte code;
		
		private OpCode(int code) {
			this.code = (byte) code;
		}
			
		/**
		 * Filled once by the static block below and only read afterwards, through fromCode.
		 */
		private static SparseArray<OpCode> CODE_LOOKUP = new SparseArray<OpCode>();		
		static {
			for (OpCode value : OpCode.values()) {
				if (CODE_LOOKUP.indexOfKey(value.code) >= 0)
					throw new AssertionError("Non unique code");

				CODE_LOOKUP.put(value.code, value);
			}
		}
		
		/**
		 * Returns null for any code without a constant, for example 6 or 255, and create then
		 * reports it as unrecognized.
		 */
		public static OpCode fromCode(int code) {
			return CODE_LOOKUP.get(code);
		}
	}
}
