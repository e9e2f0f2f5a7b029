/*
 * Immutable position snapshot of latitude and longitude in degrees and elevation in meters, built
 * directly or copied from an Android Location.
 */
package com.ralrevio.common.datatypes;

import android.location.Location;

public class GeoLocation {

	private final double mLatDeg;
	private final double mLonDeg;
	private final double mElevM;
	private final long mTimeMs;
	
	public GeoLocation(double latDeg, double lonDeg, double elevM) {
		mLatDeg	 = latDeg;
		mLonDeg	 = lonDeg;
		mElevM	 = elevM;
		// The only constructor sets the timestamp to zero; fromAndroidLocation does not copy the
		// fix time.
		mTimeMs	 = 0;
	}
	
	public static GeoLocation fromAndroidLocation(Location loc) {
		
		GeoLocation wah = new GeoLocation(
			loc.getLatitude(),
			loc.getLongitude(),
			loc.getAltitude()
		);
		
		return wah;

	}
	
	@Override
	public String toString() {
		return "GeoLocation [lat=" + mLatDeg + ", lon=" + mLonDeg + ", elevM=" + mElevM + "]";
	}

}
