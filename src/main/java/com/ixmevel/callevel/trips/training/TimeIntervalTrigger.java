/*
 * Ends a time-based interval after its length has passed. start schedules the interval's audio
 * cues and schedules run on a single-thread executor after the remaining delay. It then blocks the
 * calling thread on a condition until run signals it or the thread is interrupted. pause and
 * resume use fields first set in start (executor, startTimeInMs, delayTime, currentTask), so start
 * must run before them. Elapsed time comes from SystemClock.elapsedRealtime, which wall-clock
 * changes do not shift.
 */
package com.ixmevel.callevel.trips.training;

import android.content.Context;
import android.os.SystemClock;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

/**
 * {@link AbstractTrigger} implementation for time based intervals.
 */
class TimeIntervalTrigger extends AbstractTrigger implements Runnable {
    private static final String TAG = "TimeIntervalTrigger";

    /**
     * Guards triggerRunningCondition, which hands the end-of-interval signal from the executor
     * thread to the thread blocked in start.
     */
    private final Lock lock = new ReentrantLock();
    private final Condition triggerRunningCondition = lock.newCondition();
    private ScheduledFuture<?> currentTask;
    private ScheduledExecutorService executor;


    private final Time originalDelayTime; // length of this interval, never changes

    private Time delayTime;  // time left in current delay, resets on interval start, counts down as interval paused.
    /**
     * elapsedRealtime reading at the last start or resume, the base for computing elapsed time on
     * pause.
     */
    private long startTimeInMs;


    TimeIntervalTrigger(Context context, Time originalDelayTime, boolean logVerbose) {
        super(context, logVerbose);

        this.originalDelayTime = originalDelayTime;
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.TIME;
    }

    @Override
    public void pause() {
        active = false;

        // To be resumed later: Calculate remaining delay time
        long elapsed = SystemClock.elapsedRealtime() - startTimeInMs;
        // Only time since the last start or resume is subtracted, so repeated pauses count down.
        // Example: 60000 ms, paused 15000 ms after start leaves 45000; paused again 5000 ms after
        // resuming leaves 40000.
        long remainingTime = (long)delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS) - elapsed;

        delayTime = new Time(remainingTime, Time.TimeUnits.MILISECONDS);
        // Dropping the pending end keeps start blocked until resume schedules a new one.
        currentTask.cancel(true);
    }

    @Override
    public void resume() {
        active = true;
        // remaining delay is counted from the moment of resuming
        startTimeInMs = SystemClock.elapsedRealtime();
        // Schedules the end only while time remains.
        if (delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS) > 0) {
            currentTask = executor.schedule(this, (long)delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Ends the interval, releasing the waiting start().
     */
    @Override
    public void run() {
        // Clears active, then wakes the thread waiting in start. The lock must be held to signal
        // the condition.
        active = false;
        try {
            lock.lock();
            triggerRunningCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();
        if (executor != null) {
            // shutdownNow stops the executor and drops its queued tasks; the pending end is also
            // cancelled directly below.
            executor.shutdownNow();
        }
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    @Override
    public void start(ActiveTripStatsProvider activeTripStatsProvider) {
        super.start(activeTripStatsProvider);

        // Cues are scheduled before the blocking wait so they play while the interval runs.
        final AudioCueScheduler.Request request = audioCueSchedulerRequestMapper.mapItem(audioCueList, Unit.INSTANCE);
        audioCueScheduler.schedule(request);

        // Schedule the end of the interval on a separate thread.
        executor = Executors.newSingleThreadScheduledExecutor();

        startTimeInMs = SystemClock.elapsedRealtime();
        // Each start restores the full interval length, discarding time left from an earlier run.
        delayTime = originalDelayTime;

        try {
            // The lock is held before scheduling, so run cannot signal before await begins; run's
            // lock call waits until await releases the lock.
            lock.lock();

            currentTask = executor.schedule(this, (long)delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS),
                      TimeUnit.MILLISECONDS);

            // Block until the task is run or the thread is interrupted.
            triggerRunningCondition.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and start returns normally.
            LogUtil.i(TAG, "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }

}
