/*
 * Drives an FE-C spin-down calibration through a state machine: the current State object receives
 * events from packets, from a poller and from callers of handleEvent. processPacket caches the
 * latest general data packet, calibration-in-progress packet and parsed calibration result in ML,
 * then turns target-speed and calibration-response packets into events. Every event passes through
 * handleEvent, which holds the ML monitor, so packet, poll and command events are handled one at a
 * time. State handlers fire listener callbacks and call setState under that same lock, and
 * setState starts or stops the poller according to the new state's polls().
 */
package com.ralrevio.connector.conn.characteristics.fec;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.SpinDown;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECCalibrationInProgressPacket;
import com.ralrevio.connector.packets.fec.FECCalibrationRequestResponsePacket;
import com.ralrevio.connector.packets.fec.FECGeneralDataPacket;
import com.ralrevio.connector.packets.fec.FECSpecificTrainerDataPacket;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Spin down for FEC.
 * 
 * 1. The spin down capability is registered when FECSpecificTrainerDataPacket reports that resistance calibration
 * is required.
 * 
 * 2. After a start, the app waits for FECCalibrationInProgressPacket to report the target speed.
 * 
 * 3. Then the app waits for the current speed returned by the bike (FECGeneralDataPacket) to reach the target speed.
 * 
 * 4. Then the user spins down. The trainer sends a FECCalibrationRequestResponsePacket with the results of the
 * calibration. If spin down time and temperature are both 0, the spin down is reported as failed.
 */
public abstract class FECSpinDownHelper extends CharacteristicHelper implements SpinDown {

    private static final Logger L = new Logger("FECSpinDownHelper");

    /**
     * Each poll is fed back as a poll event carrying getPollCountSec(), so it is serialized with
     * packet events by handleEvent's lock; the polling states cast that argument to Long and
     * compare it to their timeouts.
     */
    Poller mPoller = new Poller(1000, null) {
        @Override
        protected void onPoll() {
            FECSpinDownHelper.this.handleEvent(Event.poll, FECSpinDownHelper.this.mPoller.getPollCountSec());
        }
    };

    /**
     * The notify loops iterate over a copy-on-write snapshot, so a listener removed during a
     * callback does not disturb the loop, and adding the same listener object twice has no effect.
     */
    private CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Shared state that is read and written only inside synchronized (ML) blocks; the state starts
     * as READY, and the three cached values stay null until the matching packet arrives.
     */
    private class MustLock {
        private State state = new State_1_READY();

        // Last calibration in progress packet, holds the target speed
        FECCalibrationInProgressPacket calibrationInfo;

        // Last general data packet, holds the current speed
        FECGeneralDataPacket lastKnownData;

        /**
         * Parsed from the most recent spin-down calibration response; State 4 hands it to
         * listeners when the run succeeds.
         */
        SpinDownResult lastResult;

    }

    private MustLock ML = new MustLock();

    protected FECSpinDownHelper() {
        super(null);
    }

    /**
     * Returns the current state's verdict: true when the event caused a transition or was ignored,
     * false when it was unexpected in that state. Java monitors are reentrant, so handlers can
     * call setState, which locks ML again, on the same thread.
     */
    final boolean handleEvent(Event event, Object... obj) {

        synchronized (ML) {
            return ML.state.handleEvent(event, obj);
        }
    }

    /**
     * The notify methods are called from state handlers while the ML monitor is held, so listener
     * callbacks run under that lock, and packet and poll events from other threads wait until the
     * callbacks return.
     */
    private void notifySpindownComplete(SpinDownResult result) {
        L.e("notifySpindownComplete", result);
        for (Listener l : mListeners) {
            l.onSpindownComplete(result);
        }
    }

    private void notifySpindownFailed(ErrorCode code) {
        L.e("notifySpindownFailed", code);
        for (Listener l : mListeners) {
            l.onSpindownFailed(code);
        }
    }

    private void notifySpindownStarted() {
        L.e("notifySpindownStarted");
        for (Listener l : mListeners) {
            l.onSpindownStarted();
        }
    }

    private void notifySpindownStateChanged() {
        L.e("notifySpindownStateChanged");
        for (Listener l : mListeners) {
            l.onSpindownStateChanged();
        }
    }

    /**
     * Always returns true, so a handler can return setState(...) directly as its handled result.
     * restart is called on every move into states 2, 3 and 4, including 2 to 3 and 3 to 4, while a
     * return to READY stops the poller.
     */
    private boolean setState(State newState) {
        synchronized (ML) {
            L.e("setState", ML.state, "to", newState);
            ML.state = newState;

            L.setPrefix(newState.toString());
            if (newState.polls()) {
                // init poller
                mPoller.restart();
            } else {
                // stop poller
                mPoller.stop();
            }

            return true;
        }
    }

    @Override
    protected void clearListeners() {
        this.mListeners.clear();
    }

    @Override
    public void processPacket(Packet packet) {
        
        switch (packet.getType()) {
        case FECGeneralDataPacket:
            final FECGeneralDataPacket dataPacket = (FECGeneralDataPacket) packet;
            // The packet is only cached here; State 3 reads the speed from it on its next poll and
            // does not react to the packet itself.
            synchronized (ML) {
                ML.lastKnownData = dataPacket;
            }
            break;
        case FECSpecificTrainerDataPacket:
            final FECSpecificTrainerDataPacket spTrainerPacket = (FECSpecificTrainerDataPacket) packet;
            // Registration happens on every packet that reports calibration as required, whatever
            // the current state.
            if (spTrainerPacket.isResistanceCalibrationRequired())
                registerCapability(Capability.CapabilityType.SpinDown);
            break;
        case FECCalibrationInProgressPacket:

            final FECCalibrationInProgressPacket prgPacket = (FECCalibrationInProgressPacket) packet;
            synchronized (ML) {
                ML.calibrationInfo = prgPacket;

                // When the packet has no target speed it is still cached, but no event fires. In
                // any state other than 2, top_speed_received is logged as unexpected and changes
                // nothing.
                if (prgPacket.getTargetSpeed() != null && ML.calibrationInfo != null)
                    handleEvent(Event.top_speed_received, prgPacket.getTargetSpeed());
            }
            break;
        case FECCalibrationRequestResponsePacket:
            final FECCalibrationRequestResponsePacket reqPacket = (FECCalibrationRequestResponsePacket) packet;
            // Responses for other kinds of calibration are ignored.
            if (reqPacket.isSpinDownCalibration()) {
                // Missing fields fall back to 0. The event flag is true only when time and
                // temperature both end up 0: a response with no spin-down time and no temperature
                // gives time 0 and temp 0, so the flag is true.
                int offset = reqPacket.getZeroOffset() != null ? reqPacket.getZeroOffset().intValue() : 0;
                float temp = reqPacket.getTemperature() != null ? reqPacket.getTemperature().floatValue() : 0;
                float time = reqPacket.getSpinDownTime() != null ? (float) (reqPacket.getSpinDownTime() / 1000) : 0;
                synchronized (ML) {
                    // version and serial are null for every result built in this class.
                    ML.lastResult = new FECSpinDownResult(offset, temp, time, null, null);
                    L.e("processPacket", ML.lastResult);
                }
                // Called outside the ML block because handleEvent takes the lock itself. In states
                // 2 and 3 this event ends the run as a connection error, and in READY it is
                // unexpected.
                handleEvent(Event.response_received, time == 0 && temp == 0);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Immutable value holding the numbers from one calibration; toString is the only method it
     * defines.
     */
    private static class FECSpinDownResult implements SpinDownResult {
        final int offset;
        final float temp;
        final float time;
        final String version;
        final String serial;

        private FECSpinDownResult(int offset, float temp, float time, String version, String serial) {
            this.offset = offset;
            this.temp = temp;
            this.time = time;
            this.version = version;
            this.serial = serial;
        }

        @Override
        public String toString() {
            return "SpinDownResultImplem [offset=" + offset + " temp=" + temp + " time=" + time + " version=" + version
                    + " serial=" + serial + "]";
        }
    }

    //
    // Cascading State Engine
    //

    private enum Event {
        /**
         * processPacket raises top_speed_received and response_received, mPoller raises poll, and
         * start and abort arrive from callers of handleEvent.
         */
        start, top_speed_received, response_received, abort, poll;
    }

    /**
     * Each state answers polls() to decide whether the poller runs, and maps every event to a
     * transition, to ignore (logged, returns true) or to unexpected (logged, returns false).
     */
    private abstract class State {

        abstract boolean polls();

        abstract boolean handleEvent(Event event, Object... obj);

        boolean ignore(Event event) {
            L.e("handleEvent ignore", event);
            return true;
        }

        boolean unexpected(Event event) {
            L.e("handleEvent unexpected", event);
            return false;
        }

        public abstract String toString();
    }

    private class State_1_READY extends State {

        @Override
        boolean polls() {
            return false;
        }

        @Override
        boolean handleEvent(Event event, Object... obj) {
            switch (event) {
            case abort:
            case poll:
                return ignore(event);
            case start:
                // Only start leaves READY; the wait for the target speed begins with the poller
                // running.
                return setState(new State_2_WAIT_GET_TOP_SPEED());
            case response_received:
            case top_speed_received:
                return unexpected(event);
            default:
                Logger.assert_(event);
                return false;
            }
        }

        @Override
        public String toString() {
            return "STATE 1: READY";
        }
    }

    private class State_2_WAIT_GET_TOP_SPEED extends State {

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean handleEvent(Event event, Object... obj) {
            switch (event) {
            case abort:
                return setState(new State_1_READY());
            case poll:
                Long duration = (Long) obj[0];
                // The poll argument counts seconds, so multiplying by 1000 compares milliseconds:
                // at count 61, 61 × 1000 = 61000 > 60000, and the wait fails with
                // WAIT_TARGET_SPEED_TIMEOUT. A null count never times out.
                if (duration != null && duration * 1000 > 60000) {
                    notifySpindownFailed(ErrorCode.WAIT_TARGET_SPEED_TIMEOUT);
                    return setState(new State_1_READY());
                }
                return ignore(event);
            case response_received:
                // A calibration response that arrives before the target speed is known ends the
                // run as a connection error.
                notifySpindownFailed(ErrorCode.CONNECTION_ERROR);
                return setState(new State_1_READY());
            case top_speed_received:
                // Listeners receive onSpindownStarted only once the trainer has reported the
                // target speed, not when start is handled.
                notifySpindownStarted();
                return setState(new State_3_SPIN_UP());
            case start:
                return unexpected(event);
            default:
                Logger.assert_(event);
                return false;
            }
        }

        @Override
        public String toString() {
            return "STATE 2: WAIT GET TOP SPEED";
        }
    }

    private class State_3_SPIN_UP extends State {

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean handleEvent(Event event, Object... obj) {
            switch (event) {
            case abort:
                // Dropping the cached packets makes the next run's spin-up wait for a fresh
                // general data packet instead of reusing an old speed.
                synchronized (ML) {
                    ML.calibrationInfo = null;
                    ML.lastKnownData = null;
                }
                return setState(new State_1_READY());
            case poll:
                Long duration = (Long) obj[0];
                // Spin-up allows 360 s: count 361 gives 361000 > 360000 and fails with
                // SPIN_UP_TIMEOUT.
                if (duration != null && duration * 1000 > 360000) {
                    notifySpindownFailed(ErrorCode.SPIN_UP_TIMEOUT);
                    return setState(new State_1_READY());
                }

                synchronized (ML) {
                    // Keep waiting while the current speed or the target speed is unknown.
                    if (ML.lastKnownData != null) {
                        final Double speed = ML.lastKnownData.getSpeedMps();
                        final Double targetSpeed = ML.calibrationInfo.getTargetSpeed();
                        if (speed != null && targetSpeed != null) {
                            // Example: with target 8.0, a speed of 7.5 keeps waiting; a later
                            // packet at 8.2 satisfies 8.2 >= 8.0, notifies a state change and
                            // moves the run to spin-down.
                            if (speed >= targetSpeed) {
                                notifySpindownStateChanged();
                                return setState(new State_4_SPIN_DOWN());
                            }
                        }
                    }
                }
                return ignore(event);
            case response_received:
                // As in state 2, a response that arrives before the target speed is reached ends
                // the run as a connection error.
                notifySpindownFailed(ErrorCode.CONNECTION_ERROR);
                return setState(new State_1_READY());
            case start:
            case top_speed_received:
                return unexpected(event);
            default:
                Logger.assert_(event);
                return false;
            }
        }

        @Override
        public String toString() {
            return "STATE 3: SPIN UP";
        }
    }

    private class State_4_SPIN_DOWN extends State {

        @Override
        boolean polls() {
            return true;
        }

        @Override
        boolean handleEvent(Event event, Object... obj) {
            switch (event) {
            case abort:
                synchronized (ML) {
                    ML.calibrationInfo = null;
                    ML.lastKnownData = null;
                }
                return setState(new State_1_READY());
            case poll:
                Long duration = (Long) obj[0];
                // Spin-down allows 180 s: count 181 gives 181000 > 180000 and fails with
                // SPIN_DOWN_TIMEOUT.
                if (duration != null && duration * 1000 > 180000) {
                    notifySpindownFailed(ErrorCode.SPIN_DOWN_TIMEOUT);
                    return setState(new State_1_READY());
                }
                return ignore(event);
            case response_received:
                synchronized (ML) {
                    final SpinDownResult result = ML.lastResult;
                    // obj[0] is the zero time-and-temperature flag from processPacket. When it is
                    // true, listeners get CONTINUED_SPEEDUP_DURING_SPINDOWN. Otherwise they get
                    // lastResult, which processPacket stored just before raising this event.
                    if (obj.length > 0 && Boolean.TRUE.equals(obj[0])) {
                        notifySpindownFailed(ErrorCode.CONTINUED_SPEEDUP_DURING_SPINDOWN);
                    } else {
                        notifySpindownComplete(result);
                    }
                    // The cached packets are cleared after a success or a flagged failure, so the
                    // next run does not start from old speed data.
                    ML.calibrationInfo = null;
                    ML.lastKnownData = null;
                }
                return setState(new State_1_READY());
            case top_speed_received:
            case start:
                return unexpected(event);
            default:
                Logger.assert_(event);
                return false;
            }
        }

        @Override
        public String toString() {
            return "STATE 4: SPIN DOWN";
        }
    }
}
