/*
 * Builds a running crank-torque total from two separate feeds: crank event counts and torque
 * samples. A sample pair counts only when both carry the same timestamp. The first of the pair
 * records the time, and the second triggers an update. Each update multiplies the latest torque by
 * the crank events since the previous update and reports the new total to the subclass through
 * `onAccumTorqueNm`.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.BikeTorque;

abstract class ANTDevicePowerTorqueAccumulator {

    private static final Logger LOG = new Logger("ANTDevicePowerTorqueAccumulator");

    private final MustLock mustLock = new MustLock();

    private class MustLock {
        double accumTorqueNm = 0;           // ACCUMULATED torque since start
        long prevEventCount = -1;           // Used to determine num events between samples
        long timeMs = -1;                   // Time of the latest raw data or torque sample
        double torqueNm = 0;                // Latest torque value
        long eventCount;                    // Latest raw data event count
    }

    /**
     * Called only from within the lock with a matched pair. It reports the total only when the
     * event count has changed.
     */
    private void updateAccumTorque() {
        synchronized (mustLock) {
            if (mustLock.prevEventCount == mustLock.eventCount) {
                return;
            } else if (mustLock.prevEventCount == -1) {
                mustLock.prevEventCount = mustLock.eventCount;
                mustLock.accumTorqueNm = mustLock.torqueNm;
            } else {
                // For example, with the previous count at 10, the new count at 13 and torque at 5
                // Nm, the total grows by 3 × 5 = 15 Nm.
                long dEventCount = mustLock.eventCount - mustLock.prevEventCount;
                mustLock.prevEventCount = mustLock.eventCount;
                mustLock.accumTorqueNm += (dEventCount * mustLock.torqueNm);
                LOG.v("updateAccumTorque", mustLock.torqueNm, dEventCount);
            }
            onAccumTorqueNm(mustLock.accumTorqueNm, BikeTorque.TorqueSource.CRANK);
        }
    }

    void addRawCtfData(long timeInstantMs, long crankEventCount) {
        synchronized (mustLock) {
            mustLock.eventCount = crankEventCount;
            // A matching timestamp means the torque for this instant has already arrived. A new
            // timestamp waits for its partner, so no update happens from one feed alone.
            if (timeInstantMs == mustLock.timeMs) {
                updateAccumTorque();
            } else {
                mustLock.timeMs = timeInstantMs;
            }
        }
    }

    void addTorqueNm(long timeInstantMs, double torqueNm) {
        synchronized (mustLock) {
            mustLock.torqueNm = torqueNm;
            if (timeInstantMs == mustLock.timeMs) {
                updateAccumTorque();
            } else {
                mustLock.timeMs = timeInstantMs;
            }
        }
    }

    abstract void onAccumTorqueNm(double accumTorqueNm, BikeTorque.TorqueSource source);
}
