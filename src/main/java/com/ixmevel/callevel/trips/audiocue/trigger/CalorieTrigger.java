/*
 * Holds a workout interval open until the trip has burned a set number of calories since the
 * interval started. start records the current calorie total as a baseline, subscribes to calorie
 * updates observed on the Android main thread, schedules the interval's audio cues, then waits on
 * a lock condition. Each update compares its total with the baseline. Once the gain reaches the
 * configured amount, it moves the baseline, sets the goal flag, wakes the waiting thread and logs
 * an analytics event. shutdown disposes of the update subscription.
 */
package com.ixmevel.callevel.trips.audiocue.trigger;

import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import android.content.Context;

import com.ixmevel.callevel.core.measurement.Calorie;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.audiocue.ActiveTripStatsProvider;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class CalorieTrigger extends AbstractTrigger {
    /**
     * Guards goalReached between the update callback and the thread waiting in start; the
     * condition below is how that thread is woken.
     */
    private final Lock lock = new ReentrantLock();

    private final Condition triggerRunningCondition = lock.newCondition();
    /**
     * The calorie gain that ends the interval; only its magnitude is compared, so no unit
     * conversion takes place.
     */
    private final Calorie delayCalorie;

    private ActiveTripStatsProvider activeTripStatsProvider;
    private Disposable calorieUpdateDisposable;
    /**
     * Calorie total when start ran or when the goal was last reached; each gain is measured from
     * it.
     */
    private double previousCalories;
    private boolean goalReached;

    public CalorieTrigger(final Context context,
                          final Calorie delayCalorie) {
        super(context);
        this.delayCalorie = delayCalorie;
    }

    @Override
    public TriggerType getTriggerType() {
        return null;
    }

    private void onTripCalorieUpdated(final double totalCalories) {
        // Example: with a delay of 50 and a baseline of 120, an update of 169 does nothing, while
        // 170 reaches the goal and becomes the new baseline.
        if((totalCalories - previousCalories) >= delayCalorie.getMagnitude()) {
            previousCalories = totalCalories;

            try {
                lock.lock();
                goalReached = true;
                // Wakes start, which loops on goalReached, so a spurious wakeup cannot end its
                // wait early.
                triggerRunningCondition.signalAll();
            } finally {
                // The event is logged before unlocking, so it is recorded while the lock is held;
                // the calorie amount is truncated to a whole number.
                EventLoggerFactory.getEventLogger().logEvent("Calorie Workout calorie goal reached",
                        EventType.COMPLETE, Optional.<LoggableType>absent(),
                        Optional.of(ImmutableMap.of("Calories", Integer.toString((int) delayCalorie.getMagnitude()))), Optional.absent());
                lock.unlock();
            }
        }
    }

    @Override
    public void shutdown() {
        if(active) {
            super.shutdown();
        }

        // Stops further updates from reaching onTripCalorieUpdated once the trigger is shut down.
        if(calorieUpdateDisposable != null && !calorieUpdateDisposable.isDisposed()) {
            calorieUpdateDisposable.dispose();
        }
    }

    @Override
    public void start(final ActiveTripStatsProvider activeTripStatsProvider) {
        active = true;

        this.activeTripStatsProvider = activeTripStatsProvider;

        // initialize before begin listening for calorie updates
        this.previousCalories = activeTripStatsProvider.getCalories();
        // Cleared so that a goal reached in an earlier run does not end this wait at once.
        goalReached = false;

        // Reuses a live subscription rather than adding a second one, so each update reaches the
        // callback once.
        if(calorieUpdateDisposable == null || calorieUpdateDisposable.isDisposed()) {
            calorieUpdateDisposable = this.activeTripStatsProvider
                    .getCalorieUpdates()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(calories -> onTripCalorieUpdated(calories),
                            throwable -> LogUtil.e(TAG, "Error in calorie update subscription", throwable));
        }

        final AudioCueScheduler.Request request = audioCueSchedulerRequestMapper.
                mapItem(audioCueList, Unit.INSTANCE);

        audioCueScheduler.schedule(request);

        // block this thread until the calorie goal is reached or the thread is interrupted
        try {
            lock.lock();
            while (!goalReached) {
                triggerRunningCondition.await();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait without setting goalReached, and start then returns
            // normally.
            LogUtil.i(TAG, "Interval thread interrupted, assuming workout termination", e);
        } finally {
            lock.unlock();
        }
    }

    private final static String TAG = CalorieTrigger.class.getSimpleName();
}
