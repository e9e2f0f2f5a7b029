package com.ralrevio.connector.capabilities;

/**
 * Base of the data a capability reports: the time (ms since the epoch) the values were taken.
 */
public abstract class CapabilityData implements Capability.Data {

	private final long mTimeMs;

	public CapabilityData(long timeMs) {
		mTimeMs = timeMs;
	}

	@Override
	public long getTimeMs() {
		return mTimeMs;
	}
}
