/*
 * Encodes the request that stops a BOLT FIT transfer and parses its response. The request is the
 * STOP_TRANSFER opcode byte followed by a 16-bit workout id, 3 bytes in all. The response is read
 * as the workout id followed by a one-byte result code that BoltFit's enum resolves. A null return
 * signals an unknown code or a read failure. The private constructor limits subclasses to the
 * nested Req and Rsp, both typed as BFitStopTransferPacket.
 */
package com.ralrevio.connector.packets.bolt.fit;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFit;
import com.ralrevio.connector.packets.Packet;

public abstract class BFitStopTransferPacket extends BFitPacket {

	private static final Logger L = new Logger("BFitStopTransferPacket");

	// //////////////////////////////////////////////////////////////////////////////////
	// Req
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Req extends BFitStopTransferPacket {

		/**
		 * Package-private and never assigned in this class, so it is only shown by toString.
		 */
		int workoutId;

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("BFitStopTransferPacket.Req [");
			sb.append("workoutId=").append(workoutId);
			sb.append("]");
			return sb.toString();
		}

		protected Req() {
		}
	}

	/**
	 * No format call is made before writing, unlike the BOLT file stop request. The workout id is
	 * written with the same 16-bit width that decodeRsp reads back.
	 */
	public static byte[] encodeReq(int workoutId) {
		Encoder e = new Encoder();
		e.uint8(BFitPacket.OpCode.STOP_TRANSFER.getCode());
		e.uint16(workoutId);
		return e.toByteArray();
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// Rsp
	// //////////////////////////////////////////////////////////////////////////////////

	public static class Rsp extends BFitStopTransferPacket {

		/**
		 * Final and package-private, so code in the same package can read these fields directly
		 * without the getters.
		 */
		final int workoutId;
		final BoltFit.BStopFitTransferResult result;

		private Rsp(int workoutId, BoltFit.BStopFitTransferResult result) {
			super();
			this.workoutId = workoutId;
			this.result = result;
		}

		/**
		 * @return the result
		 */
		public BoltFit.BStopFitTransferResult getResult() {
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
			sb.append("BFitStopTransferPacket.Rsp [");
			sb.append("workoutId=").append(workoutId);
			sb.append(", result=").append(result);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * The response is 3 bytes: a 2-byte workout id, which should match the stopped request,
	 * followed by a 1-byte result code. If fewer bytes are present, the read throws and the method
	 * returns null.
	 */
	public static Rsp decodeRsp(Decoder d) {
		try {
			final int workoutId = d.uint16();
			final int resultCode = d.uint8();
			final BoltFit.BStopFitTransferResult result = BoltFit.BStopFitTransferResult.fromCode(resultCode);
			// Unknown result codes are rejected, so a caller never receives an Rsp with a null
			// result.
			if (result == null) {
				L.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			return new Rsp(workoutId, result);

		} catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Private, so the nested Req and Rsp are the only subclasses, and both share this packet type.
	 */
	private BFitStopTransferPacket() {
		super(Packet.Type.BFitStopTransferPacket);
	}
}
