/*
 * Plays the bound audio cues once each time the trip's calorie count has risen by a set amount
 * since the last goal. start() saves the trip's current calories as the baseline, subscribes to
 * calorie updates on the main thread and schedules the cue list right away. It then blocks the
 * calling thread until onTripCalorieUpdated sets goalReached under the shared lock and signals the
 * condition.
 */
package com.ixmevel.callevel.audiocue.trigger;

import android.content.Context;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class CalorieTrigger extends AbstractTrigger {
    private final Lock lock = new ReentrantLock();
    private final Condition triggerRunningCondition = lock.newCondition();
    private final Calorie delayCalorie;
    private double previousCalories;
    private boolean goalReached;
    private Disposable calorieUpdateDisposable;
    private static final String TAG = "CalorieTrigger";

    public CalorieTrigger(Context context, Calorie delayCalorie, boolean isAllowFunCues) {
        super(context, isAllowFunCues);
        this.delayCalorie = delayCalorie;
    }

    /**
     * Compares the gain since the baseline with the delay magnitude: with a delay of 100 and a
     * baseline of 250, an update of 349 does nothing, while 350 sets the goal and moves the
     * baseline to 350.
     */
    private void onTripCalorieUpdated(double newCalories) {
        if (newCalories - previousCalories >= delayCalorie.getMagnitude()) {
            previousCalories = newCalories;
            try {
                lock.lock();
                // The flag must be set while holding the lock, so that the waiting loop in start()
                // cannot miss the signal between its check and its await.
                goalReached = true;
                triggerRunningCondition.signalAll();
            } finally {
                // Logs the goal with its magnitude cut to a whole number, so a delay of 150.7 is
                // reported as "150".
                EventLoggerFactory.INSTANCE.getEventLogger()
                        .logEvent("Calorie Workout calorie goal reached", EventType.COMPLETE, Optional.absent(),
                                Optional.of(ImmutableMap.of("Calories", Integer.toString((int) delayCalorie.getMagnitude()))), Optional.absent());
                lock.unlock();
            }
        }
    }

    @Override
    public TriggerType getTriggerType() {
        return null;
    }

    @Override
    public void shutdown() {
        // The parent is told to shut down only if the trigger is still active.
        if (active) {
            super.shutdown();
        }

        if (calorieUpdateDisposable != null && !calorieUpdateDisposable.isDisposed()) {
            calorieUpdateDisposable.dispose();
        }
    }

    @Override
    public void start(Trip trip) {
        active = true;
        currentTrip = trip;
        previousCalories = currentTrip.getCalories();
        goalReached = false;

        // A new subscription is made only when none is live, so calling start() again does not
        // stack calorie listeners.
        if(calorieUpdateDisposable == null || calorieUpdateDisposable.isDisposed()){
            calorieUpdateDisposable = currentTrip.getCalorieUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTripCalorieUpdated, e -> LogUtil.e(TAG, "Error in calorie update subscription", e));
        }

        AudioCueScheduler.Request requests = audioCueSchedulerRequestMapper.mapItem(this.audioCueList, Unit.INSTANCE);
        audioCueScheduler.schedule(requests);

        // block until the calorie goal has been reached
        try {
            lock.lock();
            // Loops on the flag rather than waiting once, so a wakeup without a reached goal goes
            // back to waiting.
            while (!goalReached) {
                triggerRunningCondition.await();
            }
        } catch (InterruptedException e) {
            LogUtil.i(TAG, "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }
}
