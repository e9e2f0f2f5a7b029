package com.samsung.android.sdk;

/**
 * Stand-in for the Samsung SDK (not served): The SDK cannot run here: the type says why (0: not a Samsung device, 2: the service the SDK
 * needs is not installed).
 */
public class SsdkUnsupportedException extends Exception {

	private final int mType;

	public SsdkUnsupportedException(String message, int type) {
		super(message);
		mType = type;
	}

}
