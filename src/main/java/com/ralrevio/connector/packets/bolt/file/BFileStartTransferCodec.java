/*
 * Builds the request that starts a BOLT file push, pull or delete, and parses the matching
 * response. encodeReqParts packs a flags byte, a null-terminated server path and a 32-bit offset
 * into one payload, then hands it to BlobUtils to be split into packets for the given MTU.
 * decodeRsp first reads the standard blob response, then reads the flags, the result code and the
 * size from that response's custom bytes. The encoder and the two decoder helpers share one flag
 * layout: bit 0 marks PULL or DELETE, bit 2 separates DELETE from PULL, and bit 1 marks a zipped
 * file.
 */
package com.ralrevio.connector.packets.bolt.file;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

import java.util.List;

public class BFileStartTransferCodec {

	private static final Logger L = new Logger("BFileStartTransferCodec");
	
	// //////////////////////////////////////////////////////////////////////////////////
	// Enums
	// //////////////////////////////////////////////////////////////////////////////////

	/** BOLT supports PUSH, PULL and DELETE */
	public enum BFileOperation {
		
		/** Used instead of null when the response carries no custom bytes */
		NONE,
		
		/** Server receives file from the Client */
		PUSH,
		
		/** Server sends file to the Client */
		PULL,
		
		/** Server deletes the file */
		DELETE,
	}
	
	/**
	 * Outcome of a start-transfer request, with each constant tied to the one-byte code carried in
	 * the response.
	 */
	public enum BFileStartTransferResult {

		/** Server successfully started transfer. */
		SUCCESS(0x00),
		
		/** File not found */
		FILE_NOT_FOUND(0x01),
		
		/** Another transfer already in progress */
		BUSY(0x02),
		
		/** Requested offset is invalid */
		INVALID_OFFSET(0x03),
		
		/** Unable to access file */
		FILE_ACCESS_ERROR(0x04), 
		
		/** Offset = file size implies complete */
		OFFSET_AT_END(0x05), 
		
		/** Cannot carry out request */
		INVALID_FILE_REQ(0x06),
		
		/** Compression of the file failed */
		COMPRESSION_FAILED(0x07),
		
		/** Unspecified error */
		UNSPECIFIED_ERROR(0x08);

		/**
		 * Cached once, because each values() call returns a new array.
		 */
		public static final BFileStartTransferResult[] VALUES = values();

		private final int code;

		private BFileStartTransferResult(int code) {
			this.code = code;
		}
		
		public boolean success() {
			return this == BFileStartTransferResult.SUCCESS;
		}
		
		/**
		 * Maps a wire code to its constant and is filled by the static block below, so get returns
		 * null for a code that no constant carries.
		 */
		private static SparseArray<BFileStartTransferResult> CODE_LOOKUP = new SparseArray<BFileStartTransferCodec.BFileStartTransferResult>();

		static {
			for (BFileStartTransferResult r : VALUES) {
				final int code = r.code;
				// If two constants shared a code, one of them could never be reached through
				// fromCode, so the enum fails to load with an AssertionError instead.
				if (CODE_LOOKUP.indexOfKey(code) >= 0) {
					throw new AssertionError("Non unique code " + code);
				}
				CODE_LOOKUP.put(code, r);
			}
		}

		/**
		 * An unknown code such as 0x09 falls back to UNSPECIFIED_ERROR, so this never returns
		 * null.
		 */
		public static BFileStartTransferResult fromCode(int code) {
			BFileStartTransferResult ret = CODE_LOOKUP.get(code);
			if (ret == null) {
				ret = BFileStartTransferResult.UNSPECIFIED_ERROR;
			}
			return ret;
		}
	}
	
	/**
	 * Bit 2 only counts when bit 0 is set: 0x01 decodes as PULL, 0x05 as DELETE, and 0x04 as PUSH.
	 * NONE is never produced here.
	 */
	private static BFileOperation decodeFlags_operation(int flags) {
		if (Decode.bit(flags, 0)) {		// LSB represents PULL
			if (Decode.bit(flags, 2)) {	// 3rd LSB represents DELETE 
				return BFileOperation.DELETE;
			} else {
				return BFileOperation.PULL;
			}
		}
		return BFileOperation.PUSH;
	}
	
	private static boolean decodeFlags_zip(int flags) {
		return Decode.bit(flags, 1);	// 2nd LSB represents zip file
	}

	/**
	 * Inverse of the decode helpers: PULL sets bit 0, DELETE sets bits 0 and 2, and PUSH sets
	 * neither, while zip adds bit 1. For example, DELETE with zip gives 0x07. NONE encodes the
	 * same way as PUSH.
	 */
	private static int encodeFlags(BFileOperation operation, boolean zip) {
		int flags = 0x00;
		flags = Encode.bit(flags, 0, operation == BFileOperation.PULL || operation == BFileOperation.DELETE);
		flags = Encode.bit(flags, 1, zip);
		flags = Encode.bit(flags, 2, operation == BFileOperation.DELETE);
		return flags;
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// Req
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Req extends BFilePacket {

		private BFileOperation operation;
		
		private String serverPath;
		
		private long offset;

		@Override
		public String toString() {
			return "BFileStartTransferCodec.Req ["
					+ operation + " " + serverPath + " offset=" + offset + "]";
		}
		
		protected Req() {
			super(null);
		}
	}
	
	/**
	 * The payload layout is flags, then the path terminated by a null byte, then the offset as an
	 * unsigned 32-bit value. BlobUtils receives both the regular and the LAST opcode, along with
	 * the sequence number and the MTU, and returns the list of packet byte arrays.
	 */
	public static List<byte[]> encodeReqParts(int connectorSequence, String serverPath, long offset, BFileOperation operation, boolean zip, int mtu) {
		final Encoder e = new Encoder();
		// Format 0 is selected before any field is written, which matches the format decodeRsp
		// sets before reading the custom bytes.
		e.format(0);
		e.uint8(encodeFlags(operation, zip));
		e.stringWithNull(serverPath);
		e.uint32(offset);
		final int opcode = BFilePacket.OpCode.START_FILE_TRANSFER_REQ.getCode();
		final int opcodeFirstLastPart = BFilePacket.OpCode.START_FILE_TRANSFER_REQ_LAST.getCode();
		
		final byte[] reqPayload = e.toByteArray();
		return BlobUtils.encodeBlobToPackets(reqPayload, connectorSequence, 0, opcode, opcodeFirstLastPart, mtu);
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// Rsp
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Rsp extends BFilePacket {
		
		private final StdBlobRsp stdBlobRsp;
		
		/**
		 * Null when the response carried no custom bytes; see decodeRsp.
		 */
		private final BFileStartTransferResult result;

		private final long size;
		
		private final BFileOperation operation;
		
		private final boolean zip;

		public Rsp(StdBlobRsp stdBlobRsp, BFileStartTransferResult result, long size, BFileOperation operation, boolean zip) {
			super(Packet.Type.BFileStartTransferRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.result = result;
			this.size = size;
			this.operation = operation;
			this.zip = zip;
		}

		/**
		 * @return the result
		 */
		public BFileStartTransferResult getResult() {
			return result;
		}

		/**
		 * @return the size
		 */
		public long getSize() {
			return size;
		}

		public StdBlobRsp getStdBlobRsp() {
			return stdBlobRsp;
		}
		
		public boolean zip() {
			return zip;
		}

		@Override
		public String toString() {
			return "BFileStartTransferCodec.Rsp [" + stdBlobRsp 
					+ " result=" + result
					+ " size=" + size
					+ " zip=" + zip + "]";
		}
	}
	
	public static Rsp decodeRsp(Decoder d) {
		try {
			// A null here means the blob header could not be parsed, so no Rsp is built at all.
			final StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(d);
			if (stdBlobRsp == null) {
				L.e("decodeRsp decodeStdBlobRsp FAILED");
				return null;
			}
			
			final byte[] customBytes = stdBlobRsp.getCustomBytes();
			
			// An empty custom section still yields an Rsp, but with a null result, size 0 and
			// operation NONE, so callers must null-check getResult before calling success().
			if (customBytes.length == 0) {
				return new Rsp(stdBlobRsp, null, 0, BFileOperation.NONE, false);
			}
			
			final Decoder customDecoder = new Decoder(customBytes);
			customDecoder.format(0);
			// The custom bytes are read as 1 flag byte, 1 result byte and a 4-byte size, 6 bytes
			// in all. If the input is shorter, the read throws and the catch below returns null.
			final int flags = customDecoder.uint8();
			final int resultCode = customDecoder.uint8();
			final long size = customDecoder.uint32();

			final BFileOperation operation = decodeFlags_operation(flags);
			final boolean zip = decodeFlags_zip(flags);
			final BFileStartTransferResult result = BFileStartTransferResult.fromCode(resultCode);
			
			return new Rsp(stdBlobRsp, result, size, operation, zip);

		} catch (Exception e) {
			// Any decoding failure, including truncated custom bytes, is logged and turned into a
			// null return.
			L.e("decodeRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}

}
