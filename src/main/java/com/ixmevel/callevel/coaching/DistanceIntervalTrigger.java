/*
 * Ends a distance interval: start schedules the interval's audio cues and then blocks the calling
 * thread until distance updates show that the delay distance has been covered since start. The
 * lock and condition link the two sides. onTripDistanceUpdated sets the flag and signals, and
 * start waits on it. start must therefore run on a different thread from the one that delivers
 * distance updates.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.trigger.DistanceTrigger;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

/**
 * Schedules the interval's cues on start, then blocks until the delay distance has been covered.
 */
public class DistanceIntervalTrigger extends DistanceTrigger {
    private final Lock lock = new ReentrantLock();
    private final Condition triggerRunningCondition = lock.newCondition();
    private final Distance delayDistance;
    /**
     * Volatile and also guarded by the lock; it is reset on each start and set once the delay is
     * reached.
     */
    private volatile boolean delayCovered;

    DistanceIntervalTrigger(Context context, Distance delayDistance, boolean allowFunCues) {
        super(context, allowFunCues);
        this.delayDistance = delayDistance;
    }

    @Override
    protected void onTripDistanceUpdated(double tripDistanceMeters) {
        // Fires once the distance since the baseline reaches the delay. For example, a baseline of
        // 1000 m and a 400 m delay fire at an update of 1400 m, which becomes the new baseline.
        if(tripDistanceMeters - lastFireDistance >= delayDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)) {
            lastFireDistance = tripDistanceMeters;
            try {
                lock.lock();
                delayCovered = true;
                // signalAll wakes any thread blocked in start.
                triggerRunningCondition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void start(Trip trip) {
        super.start(trip);
        // Cleared before the baseline is taken so that a signal left from an earlier run cannot
        // end this wait early.
        delayCovered = false;
        lastFireDistance = currentTrip.getDistance();
        AudioCueScheduler.Request audioCueSchedulerRequest =
            audioCueSchedulerRequestMapper.mapItem(audioCueList, Unit.INSTANCE);
        audioCueScheduler.schedule(audioCueSchedulerRequest);
        try {
            lock.lock();
            // The loop re-checks the flag to handle spurious wakeups and signals that arrive
            // before the wait begins.
            while (!delayCovered) {
                triggerRunningCondition.await();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait, and start returns normally without rethrowing.
            LogUtil.i("DistanceIntervalTrigger", "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }
}
