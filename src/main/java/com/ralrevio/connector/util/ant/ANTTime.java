package com.ralrevio.connector.util.ant;

import com.ralrevio.common.datatypes.TimeInstant;

import java.util.concurrent.TimeUnit;

public class ANTTime {
	
	/**
	 * Returns whole seconds. Division truncates toward zero, so times before the ANT+ epoch round
	 * up.
	 */
	public static long toAntPlusTime(long aSystemTimeMs) {
		// offset in ms from the Unix epoch to the ANT+ epoch
		return (aSystemTimeMs - 631065600000L) / 1000L;
	}
	
	public static int toAntPlusTimezoneOffset(TimeInstant aTimeInstant) {
		final int offsetSecs = aTimeInstant.getOffsetFromUtcSecs();
		// The offset comes in seconds and is converted to minutes first. For example, 19800 s
		// gives 330 min, which gives 22 quarter hours.
		return toAntPlusTimezoneOffset((int)TimeUnit.SECONDS.toMinutes(offsetSecs));
	}
	
	/**
	 * @return aOffsetMins in quarter hour units
	 */
	public static int toAntPlusTimezoneOffset(int aOffsetMins) {
		// Truncates toward zero: 20 minutes gives 1 and -20 gives -1.
		return (aOffsetMins / 15);
	}
}
