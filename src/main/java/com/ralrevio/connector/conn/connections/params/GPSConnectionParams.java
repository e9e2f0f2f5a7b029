/*
 * Describes the device's built-in GPS: the expected capability is Gps only and the product type is
 * INTERNAL_GPS. The id and the minimum accuracy, distance, satellite count and time thresholds are
 * plain fields exposed through getters. Fields not assigned start at Java defaults, null for the
 * id and 0 for the numbers. Network type, sensor type and name are all null when passed to the
 * base.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Arrays;
import java.util.Collection;

/**
 * Params describing a GPS connection
 */
public class GPSConnectionParams extends ConnectionParams {
	private static final Collection<CapabilityType> CAPS = Arrays.asList(CapabilityType.Gps);

	/**
	 * With a null name the base stores "" and the name-derived product type is null.
	 */
	protected GPSConnectionParams() {
		super(null, null, null);
	}

	// ---------------------------------------------------------------
	// OVERRIDE getExpectedCapabilities
	// ---------------------------------------------------------------

	@Override
	protected Collection<CapabilityType> getExpectedCapabilities() {
		// A shared fixed-size list; getCapabilities copies it before adding stored capabilities.
		return CAPS;
	}

	// ---------------------------------------------------------------
	// OVERRIDE getId
	// ---------------------------------------------------------------

	@Override
	public String getId() {
		// Also names the CapabilityStore preferences file for this connection.
		return mId;
	}

	// ---------------------------------------------------------------
	// getMinAccuracyMeters
	// ---------------------------------------------------------------

	public float getMinAccuracyMeters() {
		return mMinAccuracyMeters;
	}

	// ---------------------------------------------------------------
	// getMinDistanceMeters
	// ---------------------------------------------------------------

	public float getMinDistanceMeters() {
		return mMinDistanceMeters;
	}

	// ---------------------------------------------------------------
	// getMinNumberOfSatellites
	// ---------------------------------------------------------------

	public int getMinNumberOfSatellites() {
		return mMinNumberOfSatellites;
	}

	// ---------------------------------------------------------------
	// getMinTimeMs
	// ---------------------------------------------------------------

	public long getMinTimeMs() {
		return mMinTimeMs;
	}

	// ---------------------------------------------------------------
	// getProductType
	// ---------------------------------------------------------------

	@Override
	public ProductType getProductType() {
		return ProductType.INTERNAL_GPS;
	}

	// ---------------------------------------------------------------
	// OVERRIDE toString
	// ---------------------------------------------------------------

	@Override
	public String toString() {
		// Includes every threshold so a logged line shows the full configuration.
		return "GPSConnectionParams [" + super.toString() + " id=" + mId + " minAccM=" + mMinAccuracyMeters + " minDistM="
				+ mMinDistanceMeters + " minSats=" + mMinNumberOfSatellites + " minTimeMs=" + mMinTimeMs + "]";
	}

	// ---------------------------------------------------------------
	// DATA
	// ---------------------------------------------------------------

	private String	mId;

	// Minimum accuracy, in meters
	private float	mMinAccuracyMeters;

	// Minimum distance, in meters
	private float	mMinDistanceMeters;

	// Minimum number of satellites
	private int		mMinNumberOfSatellites;

	// Minimum time, in milliseconds
	private long	mMinTimeMs;

}
