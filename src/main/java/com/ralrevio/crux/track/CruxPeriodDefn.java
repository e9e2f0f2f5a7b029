/*
 * Names one period of a workout as a period type plus an index code. Negative codes count back
 * from the end, non-negative codes count from the start, and the two largest int values mark the
 * lowest and highest lap or interval. Instances compare by value, and toString turns the code into
 * readable text.
 */
package com.ralrevio.crux.track;

public class CruxPeriodDefn {

	/**
	 * -1 is the current period and -2 the one before it, which toString prints as "2 from end".
	 */
	public static final CruxPeriodDefn CURRENT_INTERVAL 	= new CruxPeriodDefn(CruxPeriodType.INTERVAL, -1);
	public static final CruxPeriodDefn CURRENT_LAP 			= new CruxPeriodDefn(CruxPeriodType.LAP, -1);
	
	public static final CruxPeriodDefn LAST_INTERVAL 		= new CruxPeriodDefn(CruxPeriodType.INTERVAL, -2);
	public static final CruxPeriodDefn LAST_LAP 			= new CruxPeriodDefn(CruxPeriodType.LAP, -2);
	
	/**
	 * WORKOUT and TOTAL use index 0, which toString ignores but equals and hashCode still compare.
	 */
	public static final CruxPeriodDefn WORKOUT 				= new CruxPeriodDefn(CruxPeriodType.WORKOUT, 		 0);
	public static final CruxPeriodDefn TOTAL 				= new CruxPeriodDefn(CruxPeriodType.TOTAL, 			 0);
	
	public static final CruxPeriodDefn LOWEST_LAP 			= new CruxPeriodDefn(CruxPeriodType.LAP, 		Integer.MAX_VALUE);
	public static final CruxPeriodDefn HIGHEST_LAP 			= new CruxPeriodDefn(CruxPeriodType.LAP, 		Integer.MAX_VALUE-1);
	
	public static final CruxPeriodDefn LOWEST_INTERVAL 		= new CruxPeriodDefn(CruxPeriodType.INTERVAL, 	Integer.MAX_VALUE);
	public static final CruxPeriodDefn HIGHEST_INTERVAL 	= new CruxPeriodDefn(CruxPeriodType.INTERVAL, 	Integer.MAX_VALUE-1);
	
	private final CruxPeriodType mPeriodType;
	private final int mIndexCode; // 0 based index -ve = from end +ve = from start
	
	public CruxPeriodDefn(CruxPeriodType periodType, int indexCode) {
		super();
		mPeriodType = periodType;
		mIndexCode = indexCode;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		CruxPeriodDefn other = (CruxPeriodDefn) obj;

		if (mIndexCode != other.mIndexCode)
			return false;

		if (mPeriodType != other.mPeriodType)
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mIndexCode;
		// mPeriodType must be non-null. For WORKOUT the result is 31 × (31 × 1 + 0) + h, that is
		// 961 + h.
		result = prime * result + mPeriodType.hashCode();
		return result;
	}

	@Override
	public String toString() {
		switch (mPeriodType) {
		case LAP:
		case INTERVAL:
			// Both sentinel codes are positive, so they are tested before the >= 0 branch;
			// otherwise they would print as huge indexes.
			if (mIndexCode == Integer.MAX_VALUE-1) {
				return "StdPeriod [" + mPeriodType + " HIGHEST]";
			} else if (mIndexCode == Integer.MAX_VALUE) {
				return "StdPeriod [" + mPeriodType + " LOWEST]";
			} else if (mIndexCode >= 0) {
				return "StdPeriod [" + mPeriodType + " " + mIndexCode + "]";
			} else {
				return "StdPeriod [" + mPeriodType + " " + -mIndexCode + " from end]";
			}
		case TOTAL:
		case WORKOUT:
			return "StdPeriod [" + mPeriodType + "]";
		default:
			// Each current period type has a case, so a constant added to CruxPeriodType without
			// one lands here and throws.
			throw new AssertionError();
		}
	}

}
