/*
 * Defines the contract for a staged spin-down procedure. State names its phases and ErrorCode
 * names the ways it can fail. A registered Listener is told of each state change, each completed
 * brake-off or brake-on run, the computed brake factor, or a failure. Two shared constants fix the
 * warm-up length and the spin-up speed target.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;

public interface SpinDownAdvanced {

    /**
     * Warm-up length, built from 180 seconds.
     */
    public static final TimePeriod WARM_UP_DURATION = TimePeriod.fromSeconds(180.0);
    /**
     * Target speed for the spin-up phases, built from 36 kilometres per hour.
     */
    public static final Speed SPINUP_TARGET_SPEED = Speed.fromKph(36.0);

    public enum State {
        READY, 
        WARMING_UP, 
        BRAKE_OFF_SPINUP, 
        BRAKE_OFF_SPINDOWN, 
        BRAKE_ON_SPINUP, 
        BRAKE_ON_SPINDOWN,
        FINALIZING,
    }

    public enum ErrorCode {
        KICKR_NOT_PROVIDING_DATA,
        ABORTED,
        CONTINUED_SPEEDUP_DURING_SPINDOWN,
        START_WARMUP_REQUEST_FAILED, 
        START_BRAKE_OFF_REQUEST_FAILED, 
        START_BRAKE_ON_REQUEST_FAILED, 
        SET_BRAKE_STRENGTH_REQUEST_FAILED, 
        READ_BRAKE_MODEL_STRENGTH_REQUEST_FAILED,
        START_WARMUP_RSP_TIMEOUT,
        START_BRAKE_OFF_RSP_TIMEOUT,
        START_BRAKE_ON_RSP_TIMEOUT,
        SET_BRAKE_STRENGTH_RSP_TIMEOUT,        
        START_WARMUP_RSP_FAILED,
        START_BRAKE_OFF_RSP_FAILED,
        START_BRAKE_ON_RSP_FAILED,
        SET_BRAKE_STRENGTH_RSP_FAILED,
        READ_BRAKE_MODEL_STRENGTH_RSP_FAILED,
        BRAKE_OFF_SPINUP_TIMEOUT,
        BRAKE_ON_SPINUP_TIMEOUT,
        BRAKE_OFF_SPINDOWN_TIMEOUT,
        BRAKE_ON_SPINDOWN_TIMEOUT,
    }

    public interface SpinDownResult {}

    public interface Listener {
        void onSpinDownStateChanged(State state);
        void onBrakeOffSpindownComplete(SpinDownResult spindownResult);
        void onBrakeOnSpindownComplete(SpinDownResult spindownResult);
        void onBrakeFactorCalculated(double brakeFactor);
        /**
         * Reports a failure as one ErrorCode; the codes separate request send failures, response
         * timeouts, failed responses and phase timeouts.
         */
        void onSpindownFailed(ErrorCode errorCode);
    }

    void addListener(Listener listener);
}
