/*
 * A capability that runs a trainer's spin-down calibration. Listeners hear when it starts, when
 * its state changes, when it completes with a result, and when it fails with one of the listed
 * error codes.
 */
package com.ralrevio.connector.capabilities;

/**
 * A trainer's spin-down calibration.
 */
public interface SpinDown extends Capability {

	public enum ErrorCode {
		CONNECTION_ERROR,
		WAIT_TARGET_SPEED_TIMEOUT,
		SPIN_UP_TIMEOUT,
		SPIN_DOWN_TIMEOUT,
		CONTINUED_SPEEDUP_DURING_SPINDOWN,
	}

	public interface SpinDownResult {

	}

	public interface Listener {

		void onSpindownComplete(SpinDownResult result);

		void onSpindownFailed(ErrorCode errorCode);

		void onSpindownStarted();

		void onSpindownStateChanged();

	}

}
