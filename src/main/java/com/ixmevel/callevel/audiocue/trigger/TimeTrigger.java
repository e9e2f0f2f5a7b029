package com.ixmevel.callevel.audiocue.trigger;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Customizable trigger that fires alarms at user-defined time delays
 * <p>
 * Settings:
 * - Time to wait before firing (minutes)
 * <p>
 * Behaviour:
 * - Fires alarm every user-defined period
 */
public class TimeTrigger extends AbstractTrigger implements Runnable {
    private ScheduledFuture<?> currentTask;
    private ScheduledExecutorService executor;

    private boolean resuming = false;

    private long startTimeInSec;
    private long tripStartTimeOffsetInSec;

    private Time currentDelayTime;
    private Time originalDelayTime;

    public TimeTrigger(Context context, boolean isAllowFunCues) {
        super(context, isAllowFunCues);
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.TIME;
    }

    /**
     * Pause the trigger and schedule the time until the next audio event
     */

    @Override
    public synchronized void pause() {
        super.pause();
        // Seconds since the last alarm or resume. This is the elapsed time minus both the trip
        // offset and startTimeInSec.
        long pauseTimeInSec = currentTrip.getElapsedTimeInSeconds() - startTimeInSec - tripStartTimeOffsetInSec;
        // save the time left until the next alarm fires
        currentDelayTime = new Time((long) currentDelayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS) - (pauseTimeInSec * 1000), Time.TimeUnits.MILISECONDS);

        // Interrupts a run already in progress. The fixed-rate schedule is replaced on resume.
        currentTask.cancel(true);
        resuming = false;
    }

    /**
     * Resume the trigger
     */
    @Override
    public synchronized void resume() {
        super.resume();

        // Tells run to swap the one-shot task for a fixed-rate schedule after this first alarm.
        resuming = true;
        // schedule the first alarm to ring after the period of time left until the next alarm from when resume was clicked
        currentTask = executor.schedule(this, (long) currentDelayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), TimeUnit.MILLISECONDS);

        startTimeInSec = currentTrip.getElapsedTimeInSeconds() - tripStartTimeOffsetInSec;
    }

    /**
     * Fire the alarm and, after a resume, restart the periodic schedule
     */
    @Override
    public void run() {
        super.internalFire();

        synchronized (this) {
            // Resets the reference point, so a later pause measures from this alarm.
            startTimeInSec = currentTrip.getElapsedTimeInSeconds() - tripStartTimeOffsetInSec;
            currentDelayTime = originalDelayTime;

            // if resuming for the first time, reset to the originalDelayTime, which is the delay between each alarm
            if (resuming) {
                resuming = false;
                currentTask = executor.scheduleAtFixedRate(this, (long) currentDelayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), (long) originalDelayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void start(Trip trip) {

        // notify parent class about start
        super.start(trip);

        tripStartTimeOffsetInSec = this.currentTrip.getElapsedTimeInSeconds();
        startTimeInSec = 0;

        // grab the user set trigger frequency setting (in minutes) and convert it to seconds
        int minutes = Integer.decode(getStringPreference(R.string.timeTriggerTypeKey, getStringResource(R.string.timeTriggerTypeDefaultValue)));
        // The value is in seconds (minutes * 60), matching the SECONDS unit below. Integer.decode
        // also accepts a 0x prefix and throws on a non-numeric value.
        long delayMillis = minutes * 60;

        currentDelayTime = originalDelayTime = new Time(delayMillis, Time.TimeUnits.SECONDS);
        // however if the user joined in mid workout, align the first alarm with the next period boundary
        long offsetInSec = this.currentTrip.getElapsedTimeInSeconds();

        if (offsetInSec > 0) {
            // Example: a 300 s period joined at 420 s gives 300 - 420 % 300 = 180 s, so the first
            // alarm lands at 600 s. At an exact multiple, the first alarm waits a full period. A
            // zero-minute setting throws ArithmeticException here.
            long effectiveDelayMillis = delayMillis - offsetInSec % delayMillis;
            currentDelayTime = new Time(effectiveDelayMillis, Time.TimeUnits.SECONDS);
        }
        // start the command executor
        executor = Executors.newSingleThreadScheduledExecutor();
        // start the alarms at the user appropriate time
        currentTask = executor.scheduleAtFixedRate(this, (long) currentDelayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), (long) originalDelayTime.getTimeMagnitude(Time.TimeUnits.MILISECONDS), TimeUnit.MILLISECONDS);
    }
}
