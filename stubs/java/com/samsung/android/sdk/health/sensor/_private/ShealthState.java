package com.samsung.android.sdk.health.sensor._private;

/**
 * Stand-in for the Samsung SDK (not served): Whether the health SDK has been set up (Shealth.initialize found the health service); the
 * SDK's other classes refuse to work before that.
 */
public final class ShealthState {

	private static final ShealthState INSTANCE = new ShealthState();

	private volatile boolean mInitialized;

	private ShealthState() {
	}

	public static ShealthState getInstance() {
		return INSTANCE;
	}

	public boolean isInitialized() {
		return mInitialized;
	}

	public void setInitialized(boolean initialized) {
		mInitialized = initialized;
	}

}
