package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

/**
 * A standard blob response as {@link StdBlobReceiver#decodeStdBlobRsp} reads it: op code,
 * request id, result code and the custom bytes that follow.
 */
public class StdBlobRsp {

	private final int opCode;

	private final int requestId;

	private final StdBlobResultCode stdBlobResultCode;

	private final byte[] customBytes;

	public StdBlobRsp(int opCode, int requestId, StdBlobResultCode stdBlobResultCode, byte[] customBytes) {
		this.opCode = opCode;
		this.requestId = requestId;
		this.stdBlobResultCode = stdBlobResultCode;
		this.customBytes = customBytes;
	}

	public int getOpCode() {
		return opCode;
	}

	public int getRequestId() {
		return requestId;
	}

	public StdBlobResultCode getStdBlobResultCode() {
		return stdBlobResultCode;
	}

	public byte[] getCustomBytes() {
		return customBytes;
	}

	@Override
	public String toString() {
		return "StdBlobRsp [opCode=" + opCode + ", requestId=" + requestId + ", result="
				+ stdBlobResultCode + ", custom=" + Arrays.toString(customBytes) + "]";
	}
}
