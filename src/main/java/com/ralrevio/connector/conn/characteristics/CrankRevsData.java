/*
 * Immutable crank-revolution sample holding the raw revolution count, the crank speed, the
 * accumulated revolutions and the accumulation period in ms, stamped with the sample time given to
 * the base class. copy derives a later sample from an existing one when no new revolution data has
 * arrived.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.CrankRevs;

class CrankRevsData extends CapabilityData implements CrankRevs.Data {
	
	private final int mCrankRevs;
	
	private final AngularSpeed mCrankSpeed;
	
	private final long mAccumCrankRevs;
	
	private final long mAccumCrankRevsPeriodMs;
	
	public CrankRevsData(long time, int crankRevs, AngularSpeed crankSpeed, long accumCrankRevs, long accumPeriodMs) {
		super(time);
		
		mCrankRevs = crankRevs;
		mCrankSpeed = crankSpeed;
		mAccumCrankRevs = accumCrankRevs;
		mAccumCrankRevsPeriodMs = accumPeriodMs;
	}
	
	/**
	 * Keeps every revolution count, can zero the speed, and can stretch the period by the time
	 * elapsed since this sample; e.g. period 2000 at time 10000, copied to 10500 with extend,
	 * gives period 2500, while without extend it stays 2000.
	 */
	public CrankRevsData copy(long timeMs, boolean extend, boolean zeroSpeed) {
		AngularSpeed crankSpd = zeroSpeed ? AngularSpeed.ZERO : getCrankSpeed();
		long period = extend ? mAccumCrankRevsPeriodMs + (timeMs - getTimeMs()) : mAccumCrankRevsPeriodMs;
		return new CrankRevsData(timeMs, mCrankRevs, crankSpd, mAccumCrankRevs, period);
	}
	
	@Override
	public long getAccumulatedCrankRevs() {
		return mAccumCrankRevs;
	}
	
	public long getAccumulationPeriodMs() {
		return mAccumCrankRevsPeriodMs;
	}
	
	@Override
	public AngularSpeed getCrankSpeed() {
		return mCrankSpeed;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CrankRevsData [revs=").append(mAccumCrankRevs);
		sb.append(" period=").append(mAccumCrankRevsPeriodMs);
		sb.append(" devRevs=").append(mCrankRevs);
		sb.append(" spd=").append(mCrankSpeed);
		sb.append(" ").append(getTimeMs()).append("]");
		return sb.toString();
	}
}
