/*
 * Decides whether the device is moving from a stream of GPS samples (speed, bearing, horizontal
 * accuracy) using a four-state machine: STOPPED, STARTING, STARTED, STOPPING. Each public add call
 * normalizes the bearing, passes the sample to the current State while holding stateLock, and
 * returns that state's isMoving answer. Only STARTED answers true. Reaching STARTED needs moving
 * speed plus five samples whose bearing stays within 90 degrees of the first one. STARTED falls to
 * STOPPING when speed drops, and STOPPING returns to STOPPED after two minutes without motion.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.common.log.Logger;

public class GPSMotionDetectorSM {
	
	private static final Logger logger = new Logger("GPSMotionDetectorSM");
	
	// Starting detection
	private static final int    STARTING_VALID_COUNT   = 5;
	private static final double STARTING_BEARING_DIFF  = 90; // <= 90 is good, > 90 is not good

	private double mHorAccM_Good      =  20; // Below this accuracy the GPS is considered good
	private double mMotionSpeedMps_Good = 4.5; // If good GPS then lower min
	private double mMotionSpeedMps_Bad  = 8.5; // If bad GPS then higher min
	
	/**
	 * Wraps a bearing into the range 0 to 360 inclusive; for example -30 becomes 330 and 725
	 * becomes 5, while exactly 360 is left as 360.
	 */
	private static double fixBearing(double bearingDeg) {
		while (bearingDeg > 360) {
			bearingDeg = bearingDeg - 360;
		}
		while (bearingDeg < 0) {
			bearingDeg = bearingDeg + 360;
		}
		return bearingDeg;
	}
	
	/**
	 * Returns the smaller of the two ways round the circle: A=10, B=350 gives fix(-340)=20 and
	 * fix(340)=340, so the result is 20.
	 */
	private static double deltaBearing(double bearingDegA, double bearingDegB) {
		return Math.min(fixBearing(bearingDegA - bearingDegB), fixBearing(bearingDegB - bearingDegA));
	}
	
	/**
	 * Poor accuracy demands a higher speed; an accuracy of exactly 20 m counts as bad because the
	 * test is strict, and speed must strictly exceed the threshold.
	 */
	private boolean isMoving(double speedMps, double horAccM) {
		if (horAccM < mHorAccM_Good) {
			return speedMps > mMotionSpeedMps_Good;
		} else {
			return speedMps > mMotionSpeedMps_Bad;
		}
	}
	
	//*********************************************************************************************
	// State
	//*********************************************************************************************
	
	private class MustLock {
		/**
		 * Current state; it is read and replaced only inside synchronized blocks on the enclosing
		 * MustLock object.
		 */
		State state;
	}
	
	/**
	 * Serves as both the lock and the holder of the current state, so a state change and the
	 * isMoving read that follows it happen under one lock.
	 */
	private MustLock stateLock = new MustLock();
	
	private boolean setState(State newState, String reason) {
		synchronized(stateLock) {
			logger.i("setState", stateLock.state, "to", newState, reason);
			stateLock.state = newState;
			logger.setPrefix(newState.toString());
			return true;
		}
	}
	
	/**
	 * Each state object records its own start time, so replacing the state, even with one of the
	 * same kind, restarts its clock.
	 */
	private abstract class State {
		
		abstract void add(double speedMps, double bearingDeg, double horAccMeters);

		abstract boolean isMoving();
		
		public abstract String toString();

    /**
     * nanoTime is monotonic, and integer division truncates to whole seconds.
     */
    final long startTimeSec = System.nanoTime() / 1000000000l;
		
		long getStateTimeSec() {
      long nowSec = System.nanoTime() / 1000000000l;
      return nowSec - startTimeSec;
		}
		
	}
	
	private class State_1_Stopped extends State {

		@Override
		void add(double speedMps, double bearingDeg, double horAccMeters) {
			if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccMeters))
				setState(new State_2_Starting(bearingDeg), "moving");
		}

		@Override
		boolean isMoving() {
			return false;
		}
		
    @Override
		public String toString() {
			return "STOPPED";
		}
		
	}
	
	private class State_2_Starting extends State {
		
		final double focusBearingDeg;

		int validCount = 0;
		
		public State_2_Starting(double initialBearingDeg) {
			this.focusBearingDeg = initialBearingDeg;
		}

    @Override
		void add(double speedMps, double bearingDeg, double horAccMeters) {
			if (GPSMotionDetectorSM.this.isMoving(speedMps, horAccMeters)) {
				
				// With focus 10 and sample 120 the difference is 110, which is over 90, so
				// STARTING restarts with 120 as the new focus and a count of zero.
				double deltaBearing = deltaBearing(bearingDeg, focusBearingDeg);
				
				if (deltaBearing > STARTING_BEARING_DIFF) {
					logger.v("add bearing NOK", focusBearingDeg, bearingDeg, deltaBearing, validCount);
					setState(new State_2_Starting(bearingDeg), "inconsistent bearing");
				} else {
					// The sample that moved the machine out of STOPPED is not counted, so five
					// further consistent moving samples are needed.
					validCount++;
					
					if (validCount >= STARTING_VALID_COUNT) {
						logger.v("add bearing OK", focusBearingDeg, bearingDeg, deltaBearing, validCount, "DONE");
						setState(new State_3_Started(), "consistent bearing");
					} else {
						logger.v("add bearing OK", focusBearingDeg, bearingDeg, deltaBearing, validCount);
					}
				}

			} else {
				// Any non-moving sample during STARTING drops straight back to STOPPED.
				setState(new State_1_Stopped(), "not moving");
			}

		}

		@Override
		boolean isMoving() {
			return false;
		}
		
    @Override
		public String toString() {
			return "STARTING";
		}
		
	}	
	
	private class State_3_Started extends State {

		@Override
		void add(double speedMps, double bearingDeg, double horAccMeters) {
			// STARTED always uses the lower good-GPS threshold, whatever the accuracy, so speeds
			// between 4.5 and 8.5 m/s keep it started even with poor accuracy.
			final boolean isMoving = speedMps > mMotionSpeedMps_Good;
			
			if (!isMoving) {
        setState(new State_4_Stopping(), "not moving");
			}
		}
		
		@Override
		boolean isMoving() {
			return true;
		}
		
    @Override
		public String toString() {
			return "STARTED";
		}

	}
	
	private class State_4_Stopping extends State {
		
		private static final int STOPPING_TIMEOUT_SEC = 2*60; // 2 mins
		
		@Override
		void add(double speedMps, double bearingDeg, double horAccMeters) {
			final boolean isMoving = GPSMotionDetectorSM.this.isMoving(speedMps, horAccMeters);
			
			if (isMoving) {
				// Motion resumes straight into STARTED, with no bearing check.
				setState(new State_3_Started(), "moving");
			} else {
				// Time is only checked when a sample arrives; for example a sample 119 s after
				// entering STOPPING leaves 1 s and stays, while one at 120 s leaves 0 and stops.
				final long remaining = STOPPING_TIMEOUT_SEC - getStateTimeSec();
				if (remaining <= 0) {
					setState(new State_1_Stopped(), "timeout");
				}
			}
		}
		
		@Override
		boolean isMoving() {
			return false;
		}
		
    @Override
		public String toString() {
			return "STOPPING";
		}

		
	}
	
	/**
	 * The machine starts in STOPPED.
	 */
	public GPSMotionDetectorSM() {
		stateLock.state = new State_1_Stopped();
	}
	
	public boolean add(double speedMps, double bearingDeg, double horAccMeters) {
		synchronized(stateLock) {
			// Normalized here so every state compares bearings in the same range.
			bearingDeg = fixBearing(bearingDeg);
		  stateLock.state.add(speedMps, bearingDeg, horAccMeters);
			// Reports the state after any transition this sample caused.
			return stateLock.state.isMoving();
		}
	}
}
