/*
 * Blocks the caller of start until a time interval's length has elapsed. The countdown runs on a
 * single-thread scheduled executor and supports pause and resume. start schedules the interval's
 * audio cues, schedules run after the full length, then waits on a condition. run clears the
 * active flag and wakes that waiting thread. pause records how much delay is left and cancels the
 * pending task; resume schedules run again for just that remainder.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;
import android.os.SystemClock;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

class TimeIntervalTrigger extends AbstractTrigger implements Runnable {

    private final static String TAG = "TimeIntervalTrigger";

    private final Time originalDelayTime;
    private final Lock lock = new ReentrantLock();
    private final Condition triggerRunningCondition = lock.newCondition();

    private ScheduledExecutorService executor;
    private long startTimeInMs;
    private ScheduledFuture<?> currentTask;
    /**
     * Remaining delay: start resets it to the full length and each pause shrinks it.
     */
    private Time delayTime;

    TimeIntervalTrigger(Context context, Time length) {
        super(context);
        this.originalDelayTime = length;
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.TIME;
    }

    @Override
    public void pause() {
        active = false;
        // Example: with 60000 ms left, pausing 20000 ms after the last start or resume leaves
        // 40000 ms.
        long runTime = SystemClock.elapsedRealtime() - startTimeInMs;
        delayTime = new Time(((long) (delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS)) - runTime), Time.TimeUnits.MILISECONDS);
        // pause relies on delayTime, startTimeInMs and currentTask having been set by start.
        currentTask.cancel(true);
    }

    @Override
    public void resume() {
        active = true;

        // When no time is left, nothing is scheduled, so run is not queued again from here.
        if (delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS) > 0) {
            startTimeInMs = SystemClock.elapsedRealtime();
            currentTask = executor.schedule(this, (long) (delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS)), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void run() {
        active = false;

        try {
            lock.lock();
            // Signalling under the lock wakes the thread blocked in start.
            triggerRunningCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();

        if (executor != null) {
            // Stops the executor thread and cancels the pending countdown; both steps are skipped
            // when start never ran.
            executor.shutdownNow();
        }

        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    @Override
    public void start(AudioCueTriggersActiveTripStats activeTripStats) {
        super.start(activeTripStats);
        audioCueScheduler.schedule(audioCueSchedulerRequestMapper.mapItem(audioCueList, Unit.INSTANCE));
        executor = Executors.newSingleThreadScheduledExecutor();
        startTimeInMs = SystemClock.elapsedRealtime();
        delayTime = originalDelayTime;

        try {
            // The lock is taken before scheduling, so run, which needs the same lock to signal,
            // cannot signal until await releases it. Without this, a very short delay could signal
            // before anyone waits, and the wait would not be woken by that signal.
            lock.lock();
            currentTask = executor.schedule(this, (long) (delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS)), TimeUnit.MILLISECONDS);
            triggerRunningCondition.await();
        } catch (InterruptedException e) {
            // An interrupt of the waiting thread ends the wait; it is logged and not rethrown, so
            // start simply returns.
            LogUtil.i(TAG, "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }
}
