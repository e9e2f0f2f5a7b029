/*
 * Encodes the request that stops a BOLT file transfer and decodes its response. The request is the
 * STOP_FILE_TRANSFER opcode byte followed by a one-byte request id. The response is read as the
 * request id followed by a result code that BoltFile's enum resolves. Req and Rsp both keep the
 * request id in the outer class, whose private constructor tags every instance with the
 * BFileStopTransfer packet type.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFile;
import com.ralrevio.connector.packets.Packet;

public class BFileStopTransferPacket extends BFilePacket {
	
	private static final Logger L = new Logger("BFileStopTransferPacket");
	
	// //////////////////////////////////////////////////////////////////////////////////
	// Req
	// //////////////////////////////////////////////////////////////////////////////////
	
	public static class Req extends BFileStopTransferPacket {

		@Override
		public String toString() {
			return "BFileStopTransferPacket.Req [" + getRequestId() +"]";
		}

		/**
		 * A Req built here always carries request id 0.
		 */
		protected Req() {
			super(0);
		}
	}
	
	/**
	 * The opcode is written before format(0) is called, and the request id goes out as a single
	 * unsigned byte, the same width decodeRsp reads back.
	 */
	public static byte[] encodeReq(int requestId) {
		Encoder e = new Encoder();
		e.uint8(BFilePacket.OpCode.STOP_FILE_TRANSFER.getCode());
		e.format(0);
		e.uint8(requestId);
		return e.toByteArray();
	}
	
	// //////////////////////////////////////////////////////////////////////////////////
	// Rsp
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Rsp extends BFileStopTransferPacket {

		private final BoltFile.BoltFileStopFileTransferResult result;

		public Rsp(int requestId, BoltFile.BoltFileStopFileTransferResult result) {
			super(requestId);
			this.result = result;
		}

		public BoltFile.BoltFileStopFileTransferResult getResult() {
			return result;
		}

		@Override
		public String toString() {
			return "BFileStopTransferPacket.Rsp [" + getRequestId() + " " + result + "]";
		}
		
	}
	
	public static Rsp decodeRsp(Decoder d) {
		try {
			// No opcode is read here; the decoder's position must already be at the request id.
			d.format(0);
			int requestId = d.uint8();
			final int resultCode = d.uint8();
			BoltFile.BoltFileStopFileTransferResult result = BoltFile.BoltFileStopFileTransferResult.fromCode(resultCode);
			// An unrecognised code is not mapped to a default, so the whole response is dropped as
			// null.
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			return new Rsp(requestId, result);
		} catch (Exception e) {
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Set once by the private constructor and shared by Req and Rsp through getRequestId.
	 */
	private final int requestId;
	
	private BFileStopTransferPacket(int requestId) {
		super(Packet.Type.BFileStopTransfer);
		this.requestId = requestId;
	}
	
	
	public int getRequestId() {
		return requestId;
	}
}
