/*
 * Immutable record whose only derived operation is copy, which moves the record to a new time. It
 * can stretch the accumulation period by the time elapsed and can zero the speed, while the device
 * count and the accumulated revolutions carry over unchanged.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.WheelRevs;

/**
 * Wheel revolutions as CrankRevsData holds crank revolutions: the device's count, the speed, and
 * the revolutions and time accumulated since the first sample.
 */
class WheelRevsData extends CapabilityData implements WheelRevs.Data {

	private final long mWheelRevs;

	private final AngularSpeed mWheelSpeed;

	private final long mAccumWheelRevs;

	private final long mAccumWheelRevsPeriodMs;

	public WheelRevsData(long time, long wheelRevs, AngularSpeed wheelSpeed, long accumWheelRevs, long accumPeriodMs) {
		super(time);

		mWheelRevs = wheelRevs;
		mWheelSpeed = wheelSpeed;
		mAccumWheelRevs = accumWheelRevs;
		mAccumWheelRevsPeriodMs = accumPeriodMs;
	}

	/**
	 * Returns a new record stamped with timeMs; this record is left as it is.
	 */
	public WheelRevsData copy(long timeMs, boolean extend, boolean zeroSpeed) {
		// AngularSpeed.ZERO replaces the speed when zeroSpeed is set; otherwise the current speed
		// is reused.
		AngularSpeed wheelSpd = zeroSpeed ? AngularSpeed.ZERO : getWheelSpeed();
		// Extending adds the time elapsed since this record: time 1000 with period 5000 copied to
		// 1600 gives period 5600, and without extend it stays 5000. A timeMs earlier than this
		// record's time shortens the period.
		long period = extend ? mAccumWheelRevsPeriodMs + (timeMs - getTimeMs()) : mAccumWheelRevsPeriodMs;
		return new WheelRevsData(timeMs, mWheelRevs, wheelSpd, mAccumWheelRevs, period);
	}

	@Override
	public long getAccumulatedWheelRevs() {
		return mAccumWheelRevs;
	}

	public long getAccumulationPeriodMs() {
		return mAccumWheelRevsPeriodMs;
	}

	@Override
	public AngularSpeed getWheelSpeed() {
		return mWheelSpeed;
	}

	@Override
	public String toString() {
		return "WheelRevsData [revs=" + mAccumWheelRevs + " period=" + mAccumWheelRevsPeriodMs + " devRevs=" + mWheelRevs
				+ " spd=" + mWheelSpeed + " " + getTimeMs() + "]";
	}
}
