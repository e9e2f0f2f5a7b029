/*
 * Decodes data-transfer control packets. A first byte of 0x02 gives a response carrying a sequence
 * number. A first byte of 0x01 passes the rest to DTCPR_Packet.create for a second dispatch. Any
 * other value is logged and yields null.
 */
package com.ralrevio.connector.packets.dtcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dtcp.response.DTCPR_Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * For data transfer over a stream
 */
public abstract class DTCP_Packet extends Packet {
	
	public static class DTCP_OpCode {
		
		/**
		 * A source-only marker for ints that hold a DTCP op code; it has no effect at run time.
		 */
		@Retention(RetentionPolicy.SOURCE)
		public @interface DTCP_OpCodeEnum {}

	}


	protected DTCP_Packet(Type type) {
		super(type);
	}

	public static DTCP_Packet create(Decoder decoder) {
		@DTCP_OpCode.DTCP_OpCodeEnum final int opCode = decoder.uint8();
		// Subclasses receive the payload without the op-code byte.
		final byte[] bytes = decoder.copyRemaining();

		switch (opCode) {
		case 0x02: // Data transfer response
			return new DTCP_PacketResponsePacket(bytes);
			
		case 0x01: // Op code response
			return DTCPR_Packet.create(bytes);
		}

		Log.e("DTCP_Packet", "create unexpected DCP op code", opCode);
		return null;
	}

}
