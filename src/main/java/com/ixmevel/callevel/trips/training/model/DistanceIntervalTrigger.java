/*
 * Holds the thread that starts a distance interval until the runner has covered the interval's
 * distance. `start` schedules the interval's audio cues, resets the reference distance and then
 * waits on a lock condition. Distance updates from another thread set a shared flag and wake the
 * waiter once the gap reaches the delay.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.trips.audiocue.trigger.RecurringDistanceTrigger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class DistanceIntervalTrigger extends RecurringDistanceTrigger {
    private static final String TAG = "DistanceIntervalTrigger";

    /**
     * How far the runner must go past the start point before the wait ends.
     */
    private final Distance delayDistance;
    private final Lock lock = new ReentrantLock();
    private final Condition triggerRunningCondition = lock.newCondition();
    /**
     * Set to false at the start of each interval and to true by distance updates; it is read
     * inside the lock while waiting.
     */
    private volatile boolean delayCovered;

    DistanceIntervalTrigger(Context context, Distance delayDistance) {
        super(context);
        this.delayDistance = delayDistance;
    }

    /**
     * Example: if the last fire was at 1000 m, the trip is now at 1400 m and the delay is 400 m,
     * then 400 ≥ 400, so the reference moves to 1400 and the waiter is woken.
     */
    @Override
    protected void onTripDistanceUpdated(double tripDistanceMeters) {
        double distanceFromLastTrigger = tripDistanceMeters - lastFireDistance;
        if (distanceFromLastTrigger >= delayDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)) {
            lastFireDistance = tripDistanceMeters;

            try {
                lock.lock();
                delayCovered = true;
                triggerRunningCondition.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void start(AudioCueTriggersActiveTripStats stats) {
        super.start(stats);
        delayCovered = false;
        // Measures the delay from the current trip distance, not from the previous interval.
        lastFireDistance = stats.getDistance();

        // Cues are scheduled before blocking, so they are announced at the start of the interval.
        final AudioCueScheduler.Request request = audioCueSchedulerRequestMapper.mapItem(audioCueList, Unit.INSTANCE);

        audioCueScheduler.schedule(request);

        try {
            lock.lock();
            // The loop checks the flag again after each wake-up, so a spurious wake-up cannot end
            // the wait early.
            while (!delayCovered) {
                triggerRunningCondition.await();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait and is treated as the workout stopping, so `start`
            // returns without the distance being covered.
            LogUtil.i(TAG, "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }
}
