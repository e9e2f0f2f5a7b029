/*
 * Integer codes for where a sensor is mounted, with 0 as a catch-all and 255 set apart from the
 * rest, plus a lookup from a code back to its constant name. The codes stay plain ints, and the
 * source-only annotation marks which int parameters hold one.
 */
package com.ralrevio.crux.sensor;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxSensorLocation {

	/* @formatter:off */
	public static final int OTHER 										= 0;
	
	public static final int TOP_OF_SHOE 								= 1;
	public static final int IN_SHOE 									= 2;
	public static final int HIP 										= 3;
	
	public static final int FRONT_WHEEL 								= 4;
	public static final int LEFT_CRANK 									= 5;
	public static final int RIGHT_CRANK 								= 6;
	public static final int LEFT_PEDAL 									= 7;
	public static final int RIGHT_PEDAL 								= 8;
	public static final int FRONT_HUB 									= 9;
	public static final int REAR_DROPOUT 								= 10;
	public static final int CHAINSTAY 									= 11;
	public static final int REAR_WHEEL 									= 12;
	public static final int REAR_HUB 									= 13;
	public static final int CHEST 										= 14;
	public static final int SPIDER 										= 15;
	public static final int CHAIN_RING 									= 16;
	
	public static final int UNKNOWN 									= 255; // 0xff;
	
	/**
	 * SOURCE retention drops the annotation at compile time, so it only marks int parameters for
	 * readers and tools; no value is checked at run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	/* @formatter:on */
	public @interface CruxSensorLocationEnum {
	}

	/**
	 * Matches the exact code, so 12 gives "REAR_WHEEL", while any unlisted value such as 17 or -1
	 * reaches the default branch.
	 */
	public static String toString(@CruxSensorLocationEnum int location) {
		switch (location) {
		case OTHER:
			return "OTHER";
		case TOP_OF_SHOE:
			return "TOP_OF_SHOE";
		case IN_SHOE:
			return "IN_SHOE";
		case HIP:
			return "HIP";
		case FRONT_WHEEL:
			return "FRONT_WHEEL";
		case LEFT_CRANK:
			return "LEFT_CRANK";
		case RIGHT_CRANK:
			return "RIGHT_CRANK";
		case LEFT_PEDAL:
			return "LEFT_PEDAL";
		case RIGHT_PEDAL:
			return "RIGHT_PEDAL";
		case FRONT_HUB:
			return "FRONT_HUB";
		case REAR_DROPOUT:
			return "REAR_DROPOUT";
		case CHAINSTAY:
			return "CHAINSTAY";
		case REAR_WHEEL:
			return "REAR_WHEEL";
		case REAR_HUB:
			return "REAR_HUB";
		case CHEST:
			return "CHEST";
		case SPIDER:
			return "SPIDER";
		case CHAIN_RING:
			return "CHAIN_RING";
		case UNKNOWN:
			return "UNKNOWN";
		default:
			// The unexpected code goes to Logger.assert_ first and then "ERR" is returned, so
			// every branch yields a non-null string.
			Logger.assert_(location);
			return "ERR";
		}
	}
}
