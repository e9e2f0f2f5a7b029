/*
 * Provides a one-shot timer trigger. start queues the interval's audio cues and then blocks the
 * calling thread on a condition until a single-thread scheduler runs this object after the delay.
 * run signals the condition. pause cancels the pending task and keeps the remaining delay, and
 * resume schedules that remainder again, so both need start to have run first. shutdown stops the
 * scheduler and cancels any pending task.
 */
package com.ixmevel.callevel.coaching;

import android.content.Context;
import android.os.SystemClock;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

class TimeIntervalTrigger extends AbstractTrigger implements Runnable {

    /**
     * start waits on this condition and run signals it. Both use the lock below.
     */
    private final Condition triggerRunningCondition;
    private final Lock lock = new ReentrantLock();
    /**
     * Kept unchanged so each start begins from the full delay, while delayTime shrinks with each
     * pause.
     */
    private final Time originalDelayTime;
    private long startTimeInMs;
    private Time delayTime;
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> currentTask;

    TimeIntervalTrigger(final Context context,
                        final Time delayTime,
                        final boolean allowFunCues) {
        super(context, allowFunCues);
        this.triggerRunningCondition = lock.newCondition();
        this.originalDelayTime = delayTime;
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.TIME;
    }

    @Override
    public void pause() {
        this.active = false;
        long timeElapsed = SystemClock.elapsedRealtime() - startTimeInMs;
        // Remaining delay is the delay minus the time elapsed since start() or the last resume(). For example, 60000 ms
        // paused after 20000 ms leaves 40000 ms.
        delayTime = new Time(((long) delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS)) - timeElapsed, Time.TimeUnits.MILISECONDS);
        currentTask.cancel(true);
    }

    @Override
    public void resume() {
        this.active = true;
        // When no delay remains, no new task is scheduled.
        if (delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS) > 0) {
            startTimeInMs = SystemClock.elapsedRealtime();
            currentTask = executor.schedule(this, (long) delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void run() {
        // Marks the trigger inactive and wakes the thread blocked in start.
        this.active = false;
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
            executor.shutdownNow();
        }
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    @Override
    public void start(Trip currentTrip) {
        super.start(currentTrip);

        final AudioCueScheduler.Request schedulerRequest = audioCueSchedulerRequestMapper.mapItem(audioCueList, Unit.INSTANCE);
        audioCueScheduler.schedule(schedulerRequest);

        // Each start creates its own scheduler, which shutdown later stops.
        executor = Executors.newSingleThreadScheduledExecutor();
        startTimeInMs = SystemClock.elapsedRealtime();
        delayTime = originalDelayTime;
        try {
            lock.lock();
            // The task is scheduled while the lock is held. run must take the same lock to signal,
            // and it only gets it once await releases it, so a very short delay cannot signal
            // before start begins waiting.
            currentTask = executor.schedule(this, (long) delayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), TimeUnit.MILLISECONDS);
            triggerRunningCondition.await();
        } catch (final InterruptedException ie) {
            LogUtil.i(TimeIntervalTrigger.class.getSimpleName(),
                    "Interval thread interrupted, assuming workout termination", ie);
        } finally {
            lock.unlock();
        }
    }
}
