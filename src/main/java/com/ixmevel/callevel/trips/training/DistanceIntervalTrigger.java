/*
 * Blocks a workout interval until a set distance has been covered since the interval began. start
 * schedules the trigger's audio cues and then waits on a lock condition. onTripDistanceUpdated,
 * called with each new trip distance, signals that condition once the distance since
 * lastFireDistance reaches the delay in meters. The volatile delayCovered flag is the state shared
 * between the waiting thread and the updating one, and it is cleared at the start of each run.
 */
package com.ixmevel.callevel.trips.training;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider;
import com.ixmevel.callevel.audiocue.trigger.DistanceTrigger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class DistanceIntervalTrigger extends DistanceTrigger {
    private final Lock lock = new ReentrantLock();
    private final Condition triggerRunningCondition  = lock.newCondition();
    private final Distance delayDistance;
    private volatile boolean delayCovered;

    DistanceIntervalTrigger(Context context,
                            Distance delayDistance,
                            boolean isMetric) {
        super(context, isMetric);
        this.delayDistance = delayDistance;
    }

    @Override
    protected void onTripDistanceUpdated(double tripDistance) {
        double delayDistanceMeters = this.delayDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS);
        // Example: with a 400 m delay and lastFireDistance at 1000, an update of 1399 is not
        // enough, while 1400 moves lastFireDistance to 1400 and wakes the waiter.
        boolean isDistanceMet = (tripDistance - lastFireDistance) >= delayDistanceMeters;
        if (isDistanceMet) {
            lastFireDistance = tripDistance;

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
    public void start(final ActiveTripStatsProvider activeTripStatsProvider) {
        super.start(activeTripStatsProvider);
        delayCovered = false;

        // Measures the delay from the trip distance at the moment the interval starts.
        this.lastFireDistance = activeTripStatsProvider.getDistance();

        AudioCueScheduler.Request cueSchedulerRequest = audioCueSchedulerRequestMapper.mapItem(this.audioCueList, Unit.INSTANCE);
        audioCueScheduler.schedule(cueSchedulerRequest);

        try {
            lock.lock();
            // Loops rather than waiting once, so a wakeup without the flag set goes back to
            // waiting.
            while (!delayCovered) {
                triggerRunningCondition.await();
            }
        } catch (InterruptedException e) {
            // Interruption ends the wait early, and start returns without the distance being
            // covered.
            LogUtil.i("DistanceIntervalTrigger", "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }
}
