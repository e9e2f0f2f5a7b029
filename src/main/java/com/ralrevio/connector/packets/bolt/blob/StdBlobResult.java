/*
 * Pairs a StdBlobResultCode with custom bytes that the receiver appends to encoded responses.
 * Shared constants cover the standard outcomes.
 */
package com.ralrevio.connector.packets.bolt.blob;

import java.util.Arrays;

public class StdBlobResult {
	
	/**
	 * These shared constants all carry empty custom bytes.
	 */
	public static final StdBlobResult SUCCESS = new StdBlobResult(StdBlobResultCode.SUCCESS);
	public static final StdBlobResult DECODING_ERROR = new StdBlobResult(StdBlobResultCode.DECODING_ERROR);
	public static final StdBlobResult OUT_OF_SEQUENCE = new StdBlobResult(StdBlobResultCode.OUT_OF_SEQUENCE);
	public static final StdBlobResult PACKET_RCVD = new StdBlobResult(StdBlobResultCode.PACKET_RCVD);
	
	private final StdBlobResultCode stdBlobResultCode;
	private final byte[] customBytes;

    public StdBlobResult(StdBlobResultCode stdBlobResultCode) {
        this.stdBlobResultCode = stdBlobResultCode;
        // An empty array instead of null lets encoders append the custom bytes without a null
        // check.
        this.customBytes = new byte[0];
    }

	/**
     * Custom result data; an empty byte array if there is none.
	 */
	public byte[] getCustomBytes() {
		return customBytes;
	}
	
	public StdBlobResultCode getStdBlobResultCode() {
		return stdBlobResultCode;
	}

	/**
	 * Success is decided only by the result code, whatever the custom bytes contain.
	 */
	public boolean success() {
		return stdBlobResultCode.success();
	}

	@Override
    public String toString() {
        return "StdBlobResult [stdBlobResultCode=" + stdBlobResultCode
                + ", customBytes=" + Arrays.toString(customBytes) + "]";
    }
	
}
