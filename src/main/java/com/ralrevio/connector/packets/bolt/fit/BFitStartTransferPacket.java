/*
 * Parses the response to a BOLT FIT start-transfer request; no request encoder lives here.
 * decodeRsp reads the format, the workout id, the file offset, the result code and the file size
 * in a fixed order, then resolves the code through BoltFit's result enum. It returns null for an
 * unknown code or for any read failure. The private constructor allows only the nested Req and Rsp
 * to extend the class, and both are tagged with the BFitStartTransferPacket type.
 */
package com.ralrevio.connector.packets.bolt.fit;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFit;
import com.ralrevio.connector.packets.Packet;

public abstract class BFitStartTransferPacket extends BFitPacket {

	private static final Logger L = new Logger("BFitStartTransferPacket");

	// //////////////////////////////////////////////////////////////////////////////////
	// Req
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Req extends BFitStartTransferPacket {

		/**
		 * These fields are only read by toString and are not set anywhere in this class.
		 */
		private int format;
		private int workoutId;
		private long fileOffset;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStartTransferPacket.Req [");
			sb.append("format=").append(format);
			sb.append(", workoutId=").append(workoutId);
			sb.append(", fileOffset=").append(fileOffset);
			sb.append("]");
			return sb.toString();
		}

		protected Req() {
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// Rsp
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Rsp extends BFitStartTransferPacket {

		private final int format;
		private final int workoutId;
		private final long fileOffset;
		private final BoltFit.BStartFitTransferResult result;
		private final long fileSize;

		/**
		 * Private, so decodeRsp is the only way an Rsp is created.
		 */
		private Rsp(int format, int workoutId, long fileOffset, BoltFit.BStartFitTransferResult result, long fileSize) {
			super();
			this.workoutId = workoutId;
			this.fileOffset = fileOffset;
			this.format = format;
			this.result = result;
			this.fileSize = fileSize;
		}

		/**
		 * @return the fileOffset
		 */
		public long getFileOffset() {
			return fileOffset;
		}

		/**
		 * @return the fileSize
		 */
		public long getFileSize() {
			return fileSize;
		}

		/**
		 * @return the result
		 */
		public BoltFit.BStartFitTransferResult getResult() {
			return result;
		}

		/**
		 * @return the workoutId
		 */
		public int getWorkoutId() {
			return workoutId;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStartTransferPacket.Rsp [");
			sb.append("format=").append(format);
			sb.append(", workoutId=").append(workoutId);
			sb.append(", fileOffset=").append(fileOffset);
			sb.append(", result=").append(result);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * The layout is format (1 byte), workoutId (2 bytes), fileOffset (4 bytes), result (1 byte)
	 * and fileSize (4 bytes), 12 bytes in all, read in exactly this order. A shorter buffer throws
	 * and the method returns null.
	 */
	public static Rsp decodeRsp(Decoder d) {
		try {
			final int format = d.uint8();
			final int workoutId = d.uint16();
			final long fileOffset = d.uint32();
			final int resultCode = d.uint8();
			final long fileSize = d.uint32();

			BoltFit.BStartFitTransferResult result = BoltFit.BStartFitTransferResult.fromCode(resultCode);
			// Unknown result codes are rejected rather than defaulted, so a caller receives null
			// and never an Rsp with a null result.
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(format, workoutId, fileOffset, result, fileSize);

		} catch (Exception e) {
			// Only the exception message is logged here, not the exception object.
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Private, so every subclass must be nested in this class.
	 */
	private BFitStartTransferPacket() {
		super(Packet.Type.BFitStartTransferPacket);
	}
}
