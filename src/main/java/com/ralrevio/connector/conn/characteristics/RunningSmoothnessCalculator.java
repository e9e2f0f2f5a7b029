/*
 * Turns a three-axis jerk sample and running speed into a smoothness score from 50 to 150. It
 * returns NaN when the speed is outside 1.5 to 9 m/s, and -1 when the jerk magnitude is NaN.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;

public abstract class RunningSmoothnessCalculator {

	private static final Logger logger = new Logger(RunningSmoothnessCalculator.class);

	private static double smoothnessScale = 40;
	
	public static double calculateSmoothnessFromMotionJerkX(double x, double y, double z, double spdMps) {
		logger.i("calculateSmoothnessFromMotionJerkX x=", x, "y=", y, "z=", z, "spd=", spdMps);

		if ((spdMps < 1.5) || (spdMps > 9)) {
			logger.w("calculateSmoothnessFromMotionJerkX invalid speed");
			return Double.NaN;
		}

		double jMag = jerkMagnitude(x, y, z);

		// Removes the jerk expected at this speed. For example, at 3 m/s it subtracts 3 * 7.5 +
		// 24.4 = 46.9.
		double jMagNormalised = jMag - (spdMps * 7.5 + 24.4);

		logger.i("calculateSmoothnessFromMotionJerkX jerkMagnitudeNormalized=", jMagNormalised);
		// Math.sqrt yields NaN when x + y + z is negative, and that case is reported as -1.
		if (Double.isNaN(jMagNormalised)) {
			return -1;
		}

		// A normalized jerk of -20 maps to 1 and +20 maps to 0 over the scale of 40. For example,
		// 0 gives 0.5, and so a smoothness of 100.
		double s = 1 - ((jMagNormalised - -20.0) / smoothnessScale); // smoothness fraction

		if (s < 0) {
			s = 0;
		}
		if (s > 1) {
			s = 1;
		}

		final double smoothness = 50 + 100 * s;

		logger.i("calculateSmoothnessFromMotionJerkX smoothnessFraction=", s, "smoothness=", smoothness);

		return smoothness;
	}

	private static double jerkMagnitude(double x, double y, double z) {
		return Math.sqrt(x + y + z);
	}

}
