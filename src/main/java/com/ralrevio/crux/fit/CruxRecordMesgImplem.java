/*
 * Holds one record message's time in milliseconds and its raw latitude and longitude as Integers,
 * where null means the value is absent. CruxFitParser skips the location callback unless both are
 * non-null.
 */
package com.ralrevio.crux.fit;

public class CruxRecordMesgImplem implements CruxRecordMesg {

	private long mTimeMs;
	private Integer mPositionLat;
	private Integer mPositionLon;

	public Integer getPositionLat() {
		return mPositionLat;
	}

	public Integer getPositionLong() {
		return mPositionLon;
	}

	public long getTimeMs() {
		return mTimeMs;
	}

	@Override
	public String toString() {
		return "CruxRecordMesgImplem [mTimeMs=" + mTimeMs + " lat=" + mPositionLat + " lon=" + mPositionLon + "]";
	}

}
