/*
 * Describes what to track: a data type, optionally with an aggregation type, a period, a
 * comparison type and units. The static factories build the common shapes, and the public
 * constants are prebuilt through them. instant() hands out one shared object per data type from a
 * cache, while the other factories return a new object on each call. Code that compares
 * definitions must therefore use equals, which matches all five fields, with hashCode kept
 * consistent with it.
 */
package com.ralrevio.crux.track;

import java.util.EnumMap;
import java.util.Map;

public final class CruxDefn {

	/**
	 * keep a cache of the simple instants
	 */
	private static final Map<CruxDataType, CruxDefn> INSTANTS = new EnumMap<CruxDataType, CruxDefn>(CruxDataType.class);

	/**
	 * current() sets the same fields as instant() but builds a fresh, uncached object, so
	 * ELEVATION equals instant(CruxDataType.ELEVATION) without being the same object.
	 */
	public static final CruxDefn ELEVATION = current(CruxDataType.ELEVATION);

	public static final CruxDefn DISTANCE = accumOverWorkout(CruxDataType.DISTANCE);

	public static final CruxDefn DURATION_ACTIVE = accumOverWorkout(CruxDataType.DURATION_ACTIVE);

	/**
	 * INSTANTS must stay declared above this first instant(...) constant, because static fields
	 * initialise in textual order and a still-null map would make class loading fail with a
	 * NullPointerException.
	 */
	public static final CruxDefn SPEED_BIKE = instant(CruxDataType.SPEED_BIKE);

	public static final CruxDefn SPEED_GPS = instant(CruxDataType.SPEED_GPS);

	public static final CruxDefn SPEED_RUN = instant(CruxDataType.SPEED_RUN);

	public static final CruxDefn SPEED = instant(CruxDataType.SPEED);

	public static final CruxDefn ELEVATION_BAROM = instant(CruxDataType.ELEVATION_BAROM);

	public static final CruxDefn ELEVATION_GPS = instant(CruxDataType.ELEVATION_GPS);

	public static final CruxDefn ELEVATION_ROUTE = instant(CruxDataType.ELEVATION_ROUTE);
	
	public static final CruxDefn GRADE_BAROM = instant(CruxDataType.GRADE_BAROM);

	public static final CruxDefn GRADE_GPS = instant(CruxDataType.GRADE_GPS);
	
	public static final CruxDefn GRADE_ROUTE = instant(CruxDataType.GRADE_ROUTE);
	
	public static final CruxDefn GRADE = instant(CruxDataType.GRADE);

	public static final CruxDefn CADENCE_BIKE = instant(CruxDataType.CADENCE_BIKE);

	public static final CruxDefn CADENCE_RUN = instant(CruxDataType.CADENCE_RUN);

	public static final CruxDefn CADENCE = instant(CruxDataType.CADENCE);

	public static final CruxDefn POWER_BIKE = instant(CruxDataType.POWER_BIKE);

	public static final CruxDefn POWER = instant(CruxDataType.POWER);

	/**
	 * Built from WORK_BIKE accumulated over time across the workout, not from POWER_BIKE, so its
	 * data type is WORK_BIKE.
	 */
	public static final CruxDefn POWER_BIKE_AVG = overWorkout(CruxDataType.WORK_BIKE, CruxAvgType.ACCUM_OVER_TIME);

	public static final CruxDefn POWER_BIKE_NP = overWorkout(CruxDataType.POWER_BIKE_NP, CruxAvgType.LAST);

	public static final CruxDefn LAT_GPS = instant(CruxDataType.LAT_GPS);

	public static final CruxDefn LAT_ROUTE = instant(CruxDataType.LAT_ROUTE);

	public static final CruxDefn PLAN_INTERVAL_COUNT = instant(CruxDataType.PLAN_INTERVAL_COUNT);

	public static final CruxDefn PLAN_INTERVAL_INDEX = instant(CruxDataType.PLAN_INTERVAL_INDEX);
	
	public static final CruxDefn PLAN_TARGET_POWER_HI = instant(CruxDataType.PLAN_TARGET_POWER_HI);

	public static final CruxDefn PLAN_TARGET_POWER_LO = instant(CruxDataType.PLAN_TARGET_POWER_LO);

	public static final CruxDefn PLAN_TARGET_CADENCE_LO = instant(CruxDataType.PLAN_TARGET_CADENCE_LO);

	public static final CruxDefn PLAN_TARGET_HEARTRATE_LO = instant(CruxDataType.PLAN_TARGET_HEARTRATE_LO);

	public static final CruxDefn PLAN_INTERVAL_DURATION_REMAINING = instant(CruxDataType.PLAN_INTERVAL_DURATION_REMAINING);

	public static final CruxDefn PLAN_INTERVAL_DISTANCE_REMAINING = instant(CruxDataType.PLAN_INTERVAL_DISTANCE_REMAINING);

	public static final CruxDefn PLAN_WORKOUT_DISTANCE_REMAINING = instant(CruxDataType.PLAN_WORKOUT_DISTANCE_REMAINING);
	
	public static final CruxDefn KICKR_ERG = instant(CruxDataType.KICKR_ERG);
	
	public static final CruxDefn KICKR_LVL = instant(CruxDataType.KICKR_LVL);
	
	public static final CruxDefn KICKR_MODE = instant(CruxDataType.KICKR_MODE);
	
	private final CruxDataType 			mCruxDataType;
	/**
	 * Null in every factory here; only the public constructor can set it.
	 */
	private final CruxDataCompareType 	mCompareType;
	private final CruxAvgType 			mCruxAvgType;
	/**
	 * Null when no aggregation applies; toString prints it only next to a non-null aggregation
	 * type.
	 */
	private final CruxPeriodDefn 		mPeriod;
	/**
	 * Integer rather than int so null can mean no units; equals and hashCode treat null as its own
	 * value.
	 */
	private final Integer 				mUnits;
	
	public CruxDefn(CruxDataType cruxDataType, CruxDataCompareType cruxCompareType, CruxAvgType cruxAvgType, CruxPeriodDefn period, Integer units) {
		super();
		mCruxDataType 	= cruxDataType;
		mCompareType 	= cruxCompareType;
		mCruxAvgType 	= cruxAvgType;
		mPeriod 		= period;
		mUnits 			= units;
	}
	
	/**
	 * Accumulate (sum) the specified data over the workout
	 */
	public static CruxDefn accumOverWorkout(CruxDataType cruxDataType) {
		return new CruxDefn(cruxDataType, null, CruxAvgType.ACCUM, CruxPeriodDefn.WORKOUT, null);
	}
	
	public static CruxDefn current(CruxDataType cruxDataType) {
		return new CruxDefn(cruxDataType, null, null, null, null);
	}

	public static CruxDefn instant(CruxDataType cruxDataType) {
		// The first call for a data type creates and stores the object, and later calls return
		// that identical instance.
		CruxDefn cruxDefn = INSTANTS.get(cruxDataType);
		if (cruxDefn == null) {
			cruxDefn = new CruxDefn(cruxDataType, null, null, null, null);
			INSTANTS.put(cruxDataType, cruxDefn);
		}
		return cruxDefn;
	}

	public static CruxDefn overPeriod(CruxDataType cruxDataType, CruxAvgType cruxAvgType, CruxPeriodDefn period) {
		return new CruxDefn(cruxDataType, null, cruxAvgType, period, null);
	}
	
	public static CruxDefn overWorkout(CruxDataType cruxDataType, CruxAvgType cruxAvgTye) {
		return overPeriod(cruxDataType, cruxAvgTye, CruxPeriodDefn.WORKOUT);
	}
	
	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (CruxDefn.class != obj.getClass())
			return false;

		CruxDefn other = (CruxDefn) obj;
		
		// Enum fields compare by reference, which is exact for enum constants and also counts two
		// nulls as equal.
		if (mCruxAvgType != other.mCruxAvgType)
			return false;
		
		if (mCompareType != other.mCompareType)
			return false;

		if (mCruxDataType != other.mCruxDataType)
			return false;

		// Periods compare by value, since CruxPeriodDefn has a public constructor and equal
		// periods may be distinct objects.
		if (mPeriod == null) {
			if (other.mPeriod != null)
				return false;
		} else if (!mPeriod.equals(other.mPeriod)) {
			return false;
		}
		
		// Units use equals rather than ==, because boxed Integers outside the small cached range
		// are separate objects even when equal.
		if (mUnits == null ? other.mUnits != null : !mUnits.equals(other.mUnits))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Uses the same five fields as equals, starting from 0. For an instant definition only the
		// data type is set, so the result is 31 × 31 × h, that is 961 × h.
		int result = 0;
		
		result = prime * result + ((mCruxAvgType == null) ? 0 : mCruxAvgType.hashCode());
		result = prime * result + ((mCompareType == null) ? 0 : mCompareType.hashCode());
		
		// No null guard here: the data type must be set, or hashCode throws NullPointerException.
		result = prime * result + mCruxDataType.hashCode();
		
		result = prime * result + ((mPeriod == null) ? 0 : mPeriod.hashCode());
		result = prime * result + ((mUnits == null) ? 0 : mUnits.hashCode());
		
		return result;
	}

	@Override
	public String toString() {
		String info = "CruxDefn [" + mCruxDataType;
		
		// The period is appended only along with an aggregation type, so DISTANCE prints as
		// "CruxDefn [DISTANCE ACCUM StdPeriod [WORKOUT]]".
		if (mCruxAvgType != null)
			info += " " + mCruxAvgType + " " + mPeriod;
		
		if (mCompareType != null)
			info += " compare:" + mCompareType;
		
		if (mUnits != null)
			info += " units:" + mUnits;
		
		return info + "]";
	}

}
