/*
 * Routes incoming blob packets to one BlobReceiver per blob id, creating receivers on demand and
 * discarding them when their request completes. The inner receiver turns each reassembly outcome
 * into a StdBlobResult: acknowledge, delivered blob, decode error or out-of-sequence. If a
 * response op code was given, responses are encoded and passed to sendRsp. The receiver map is
 * guarded by a lock object, but packets are fed to each receiver outside that lock.
 */
package com.ralrevio.connector.packets.bolt.blob;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;

/**
 * Blob receiver which groups incoming blob packets by blob id and
 * reassembles each group into a complete blob.
 * <br>
 * Subclasses need to implement {@link #L} and {@link #onBlob}.
 * <br>
 * If a response op code is given, encoded responses are passed to
 * {@link #sendRsp}.
 */
public abstract class StdBlobReceiver {

	private static final Logger L = new Logger("StdBlobReceiver");

	/**
	 * Lock object that also owns the receiver map, so the map is only touched while synchronized
	 * on it.
	 */
	private final MustLock ML = new MustLock();

	private static class MustLock {
		final SparseArray<MyBlobReceiver> receivers = new SparseArray<MyBlobReceiver>();
	}
	
	private final int mOpCode;
	
	private final int mOpCodeLast;
	
	/**
	 * When null, checkSendRsp encodes and sends nothing.
	 */
	private final Integer mRspOpCode;
	
	private class MyBlobReceiver extends BlobReceiver {
		
		final int requestId;
		
		MyBlobReceiver(int requestId) {
			this.requestId = requestId;
		}
		
		@Override
		protected Logger L() {
			return StdBlobReceiver.this.L();
		}
		
		@Override
		protected void onAdd(IBlobPacket blobPacket, boolean isLast) {
			// Each non-final packet is acknowledged with PACKET_RCVD. The final packet's response
			// comes from onComplete.
			if (!isLast) {
				checkSendRsp(requestId, getLastSeq(), StdBlobResult.PACKET_RCVD);
			}
		}

		@Override
		protected void onBlob(IBlob blob) {
			final int lastSeq = getLastSeq();
			
			try {
				final Integer aBlobId = blob.getBlobId();
				// The blob id must equal the id this receiver was registered under, otherwise the
				// request completes with DECODING_ERROR.
				if (aBlobId == null || aBlobId != requestId) {
					L.e("onBlob unexpected blob id", aBlobId, requestId);
					onComplete(requestId, lastSeq, StdBlobResult.DECODING_ERROR);
					return;
				}

				// A null result leaves the receiver registered, so the request stays open until
				// onComplete is called later.
				final StdBlobResult stdBlobResult = StdBlobReceiver.this.onBlob(aBlobId, lastSeq, blob);
				if (stdBlobResult != null) {
					// end of chain for end-of-sequence reception
					onComplete(aBlobId, lastSeq, stdBlobResult);
				}
			} catch (Exception e) {
				L().e("onBlob Exception", e);
				e.printStackTrace();
				onComplete(requestId, lastSeq, StdBlobResult.DECODING_ERROR);
			}
		}

		@Override
		protected final void onBlobDecodeFailed() {
			onComplete(requestId, getLastSeq(), StdBlobResult.DECODING_ERROR);
		}

		@Override
		protected final void onOutOfSequence(IBlobPacket blobPacket, int expSeq) {
			// Completing removes this receiver. A later packet with the same id creates a fresh
			// receiver expecting sequence 0.
			onComplete(requestId, getLastSeq(), StdBlobResult.OUT_OF_SEQUENCE);
		}
		
	}
	
	private void checkSendRsp(final int requestId, final int lastSeq, final StdBlobResult blobResult) {
		if (mRspOpCode != null) {
			final byte[] data = encodeStdBlobRsp(mRspOpCode, requestId, lastSeq, blobResult.getStdBlobResultCode(), blobResult.getCustomBytes());
			sendRsp(data);
		}
	}
	
	protected StdBlobReceiver(final int opCode, final int opCodeLast, final Integer rspOpCode) {
		mOpCode = opCode;
		mOpCodeLast = opCodeLast; 
		mRspOpCode = rspOpCode;
	}
	
	protected abstract Logger L();

	/**
	 * Sends an encoded response. Does nothing by default.
	 */
	protected void sendRsp(final byte[] data) {};
	
	/**
	 * Called with a complete blob. Returns the result to complete the request
	 * with, or null to leave it open.
	 */
	protected abstract StdBlobResult onBlob(int requestId, int seq, final IBlob blob);
	
	/**
	 * Returns false only for packets without a blob id, which cannot be routed.
	 */
	public boolean addPacket(final IBlobPacket blobPacket) {
		final Integer aBlobId = blobPacket.getBlobId();
		if (aBlobId == null) {
			L().e("addPacket id null");
			return false;
		}
		
		MyBlobReceiver myBlobReceiver = null;
		
		// Lookup and creation happen together under the lock, so two callers cannot register
		// different receivers for one id.
		synchronized (ML) {
			myBlobReceiver = ML.receivers.get(aBlobId);
			if (myBlobReceiver == null) {
				myBlobReceiver = new MyBlobReceiver(aBlobId);
				ML.receivers.put(aBlobId, myBlobReceiver);
			}
		}
		
		myBlobReceiver.addPacket(blobPacket);
		
		return true;
	}

	/**
	 * Sends the response first, then drops the receiver, so later packets with this id start a new
	 * reassembly.
	 */
	protected void onComplete(int requestId, final int lastSeq, final StdBlobResult stdBlobResult) {
		checkSendRsp(requestId, lastSeq, stdBlobResult);

		synchronized (ML) {
			ML.receivers.remove(requestId);
		}
	}
	
	/**
	 * Reads op code, request id and result code bytes, then treats the rest as custom bytes. An
	 * unrecognised result code yields null.
	 */
	public static StdBlobRsp decodeStdBlobRsp(final Decoder d) {
		try {
			int opCode = d.uint8();
			int requestId = d.uint8();
			int stdBlobResultCodeCode = d.uint8();
			StdBlobResultCode stdBlobResultCode = StdBlobResultCode.fromCode(stdBlobResultCodeCode);
			if (stdBlobResultCode == null) {
				L.e("decodeStdBlobRsp invalid stdBlobResultCodeCode", stdBlobResultCodeCode);
				return null;
			}
			byte[] bCustom = d.copyRemaining();
			
			return new StdBlobRsp(opCode, requestId, stdBlobResultCode, bCustom);
		} catch (Exception e) {
			L.e("decodeStdBlobRsp Exception", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Layout: op code, request id, last sequence, result code, then the custom bytes.
	 */
	private static byte[] encodeStdBlobRsp(int opCode, int requestId, int lastSeq, StdBlobResultCode stdBlobResultCode, byte[] bData) {
		Encoder e = new Encoder();
		e.uint8(opCode);
		e.uint8(requestId);
		e.uint8(lastSeq);
		e.uint8(stdBlobResultCode.getCode());
		e.bytes(bData);
		return e.toByteArray();
	}

	
}
