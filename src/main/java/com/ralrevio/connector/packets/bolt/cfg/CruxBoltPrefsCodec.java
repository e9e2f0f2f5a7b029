/*
 * Decodes preference blob traffic. BlobPart wraps one blob fragment decoded from raw bytes.
 * BlobRsp holds a request id, a sequence and a standard blob result code that acknowledge a part.
 * Both use the same packet type, so callers tell them apart by which decode method produced them.
 * Unknown result codes and decoding exceptions are logged and return null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;

public class CruxBoltPrefsCodec {

    private static final Logger L = new Logger("CruxBoltPrefsCodec");

	/**
	 * Delegates each IBlobPacket accessor to the wrapped fragment; toString shows only the
	 * sequence.
	 */
	public static class BlobPart extends BCfgPacket implements IBlobPacket {
		private final IBlobPacket blobPacket;
		public BlobPart(IBlobPacket blobPacket) {
			super(Packet.Type.CruxBoltPrefsPacket);
			this.blobPacket = blobPacket;
		}

		@Override
		public String toString() {
			return "CruxBoltPrefsCodec.BlobPart [" + getSequence() + "]";
		}

		@Override
		public Integer getBlobId() {
			return blobPacket.getBlobId();
		}

		@Override
		public int getSequence() {
			return blobPacket.getSequence();
		}

		@Override
		public boolean isLast() {
			return blobPacket.isLast();
		}

		@Override
		public byte[] getData() {
			return blobPacket.getData();
		}
	}

	public static BlobRsp decodeSendCfgSetPacketRsp(Decoder bytes) {
		try {
			// Each field is a single byte, so the request id and the sequence are both read as
			// 0..255.
			final int reqId = bytes.uint8();
			final int sequence = bytes.uint8();
			final int resultCode = bytes.uint8();

			// A code that StdBlobResultCode does not know rejects the whole response after
			// logging.
			final StdBlobResultCode result = StdBlobResultCode.fromCode(resultCode);
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}

			return new BlobRsp(reqId, sequence, result);
		} catch (Exception e) {
			// Only the exception message goes to the logger; the stack trace is printed to
			// standard error.
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static class BlobRsp extends BCfgPacket {
		private final StdBlobResultCode result;
		private final int requestId;
		/**
		 * Used only by toString; no getter exposes it.
		 */
		private final int sequence;

		BlobRsp(int reqId, int sequence, StdBlobResultCode result) {
			super(Packet.Type.CruxBoltPrefsPacket);
			this.requestId = reqId;
			this.sequence = sequence;
			this.result = result;
		}

		public int getRequestId() {
			return requestId;
		}

		public StdBlobResultCode getResult() {return result;}

		@Override
		public String toString() {
			return "CruxBoltPrefsCodec.BlobRsp [" + "reqId=" +requestId + " " + result + " seq=" + sequence + "]";
		}
	}

	public static BlobPart decodeSendCruxBoltPrefsPacketReq(Decoder bytes, boolean hasChecksum) {
		// true and the caller's checksum flag go to the shared blob decoder. A null from it means
		// the fragment could not be parsed; that case is logged and passed on as null.
		final IBlobPacket blobPacket = BlobUtils.decodePacketFromRaw(bytes, true, hasChecksum);
		if (blobPacket == null) {
			L.e("decodeSendCruxBoltPrefsPacketReq decodePacketFromRaw FAILED");
			return null;
		}

		return new BlobPart(blobPacket);
	}
}
