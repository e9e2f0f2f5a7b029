/*
 * Decides whether a pace-academy workout can be selected and what happens when it is.
 * onViewCreated looks up the completion count of the workout one place earlier in order and keeps
 * the select button locked until that workout has been completed at least once. It then builds the
 * workout's interval sets, adds up their duration and sends them to the view. startWorkoutClick
 * loads the Workout. If it is time-based or outdoor tracking is on, it stores the workout in the
 * tracking settings and navigates; otherwise it asks for a switch of tracking mode. Async work
 * subscribes on ioScheduler and delivers on uiScheduler. All subscriptions sit in one
 * CompositeDisposable, which onActivityDestroyed clears.
 */
package com.ixmevel.callevel.training.paceAcademy;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.training.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.DistanceInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.ui.base.IBaseActivityView;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class WorkoutDetailsPresenter {

    /**
     * The activity implements these callbacks. The presenter calls them on uiScheduler or
     * synchronously from onViewCreated.
     */
    interface View extends IBaseActivityView {
        void navigateToStartScreen();
        void setWorkoutUi(List<IntervalSet> intervals, final String workoutTime, boolean isMetric);
        void setWorkoutButtonEnabled(final boolean enabled);
        void setWorkoutCount(final Integer count);
        void showSwitchTrackingModeDialog(final long workoutId);
    }

    private final static String TAG = WorkoutDetailsPresenter.class.getSimpleName();

    private final View activityInterface;
    private final PaceAcademyManagerContract paceAcademyManager;
    /**
     * Holds every subscription made in onViewCreated and startWorkoutClick, so one clear stops
     * them all.
     */
    private final CompositeDisposable disposables;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final CurrentTrackingSettings currentTrackingSettings;
    private final RxWorkoutPlanSettings rxWorkoutPlanSettings;

    private PaceAcademyWorkoutType workoutType;
    private final DisplayableInterval.Builder intervalBuilder;

    WorkoutDetailsPresenter(final View view,
                            final PaceAcademyWorkoutType workoutType,
                            final PaceAcademyManagerContract paceAcademyManager,
                            final CurrentTrackingSettings currentTrackingSettings,
                            final RxWorkoutPlanSettings rxWorkoutPlanSettings) {
        // The default wiring uses an Interval_Old builder, the RxJava io scheduler for work and
        // the Android main thread for results. The second constructor lets a caller pass its own
        // builder and schedulers.
        this(view,
                workoutType,
                paceAcademyManager,
                currentTrackingSettings,
                rxWorkoutPlanSettings,
                Interval_Old.builder(),
                Schedulers.io(),
                AndroidSchedulers.mainThread());
    }

    WorkoutDetailsPresenter(final View view,
                            final PaceAcademyWorkoutType workoutType,
                            final PaceAcademyManagerContract paceAcademyManager,
                            final CurrentTrackingSettings currentTrackingSettings,
                            final RxWorkoutPlanSettings rxWorkoutPlanSettings,
                            final DisplayableInterval.Builder intervalBuilder,
                            final Scheduler ioScheduler,
                            final Scheduler uiScheduler) {
        activityInterface = view;
        this.workoutType = workoutType;
        this.paceAcademyManager = paceAcademyManager;
        this.currentTrackingSettings = currentTrackingSettings;
        this.rxWorkoutPlanSettings = rxWorkoutPlanSettings;
        this.intervalBuilder = intervalBuilder;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        disposables = new CompositeDisposable();
    }

    /**
     * Adds each set's total duration in minutes. For example, sets of 10 and 5.5 minutes give
     * 15.5, and an empty list gives 0.
     */
    private static double calcluateTotalWorkoutTime(List<IntervalSet> intervals) {
        double workoutTime = 0;

        for (IntervalSet interval : intervals) {
            workoutTime += interval.getTotalDuration().getTimeMagnitude(Time.TimeUnits.MINUTES);
        }

        return workoutTime;
    }

    /**
     * The workout counts as time-based unless some main interval is a DistanceInterval, or a
     * warmup or cool-down is present and is not a time interval. A missing warmup or cool-down
     * does not change the result.
     */
    private static boolean isWorkoutTimeBased(final Workout workout) {
        boolean isTimeBased = true;
        for (Interval_Old interval : workout.getIntervalList()) {
            if(interval instanceof DistanceInterval) {
                isTimeBased = false;
                break;
            }
        }
        if(workout.getWarmup().isPresent() && !workout.getWarmup().get().isTimeInterval()) {
            isTimeBased = false;
        }
        if(workout.getCoolDown().isPresent() && !workout.getCoolDown().get().isTimeInterval()) {
            isTimeBased = false;
        }
        return isTimeBased;
    }

    void onActivityDestroyed() {
        // clear disposes the current subscriptions but leaves the container usable for later adds.
        disposables.clear();
    }

    void onViewCreated() {
        // The previous workout is the one whose order is one lower; for example, order 3 looks up
        // order 2. When fromOrder gives NONE, nothing needs checking and the button is enabled at
        // once with no subscription.
        final PaceAcademyWorkoutType previousWorkoutType = PaceAcademyWorkoutType.fromOrder(workoutType.getOrder() - 1);

        if (previousWorkoutType != PaceAcademyWorkoutType.NONE) {
            Disposable disposable = paceAcademyManager.getCompletionCountsForAllWorkouts()
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe(workoutMap -> {
                        final int count;
                        // A workout missing from the map is treated as completed 0 times, which
                        // locks the button.
                        if (workoutMap.containsKey(previousWorkoutType.getWorkoutUuid().toString())) {
                            count = workoutMap.get(previousWorkoutType.getWorkoutUuid().toString());
                        } else {
                            count = 0;
                        }
                        // true if previous workout was complete and false if it wasn't
                        activityInterface.setWorkoutButtonEnabled(count > 0);
                        activityInterface.setWorkoutCount(count);
                    },
                    error -> {
                        LogUtil.e(TAG, error);
                        // On a lookup error the button is locked and setWorkoutCount is not
                        // called, so the activity keeps its default count of 0.
                        activityInterface.setWorkoutButtonEnabled(false);
                    });
            disposables.add(disposable);
        } else {
            activityInterface.setWorkoutButtonEnabled(true);
        }

        // The intervals are built synchronously on the calling thread from the manager's pace map;
        // only the completion-count lookup above runs async.
        final List<IntervalSet> intervalSets = workoutType.getWorkoutIntervals(intervalBuilder, paceAcademyManager.getPaceMap());
        // The summed minutes are wrapped in a Time, and its toString becomes the total-time text.
        final Time workoutTime = new Time(calcluateTotalWorkoutTime(intervalSets), Time.TimeUnits.MINUTES);

        final boolean isMetric =  paceAcademyManager.isMetric();
        activityInterface.setWorkoutUi(intervalSets, workoutTime.toString(), isMetric);
    }

    /**
     * A new type only affects later calls to onViewCreated and startWorkoutClick; it does not
     * redraw the view.
     */
    void setWorkoutType(final PaceAcademyWorkoutType workoutType) {
        this.workoutType = workoutType;
    }

    void startWorkoutClick() {

        // Uses the io and ui schedulers passed to the constructor.
        disposables.add(
                paceAcademyManager.getWorkout(workoutType.getWorkoutUuid())
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe(workout -> {
                        // Before the new workout id and RUN activity type are stored, any selected
                        // plan workout and target-pace workout are cleared, so the new workout
                        // does not sit beside them as a current choice.
                        if(isWorkoutTimeBased(workout) || currentTrackingSettings.isOutdoorTracking()) {
                            rxWorkoutPlanSettings.clearSelectedWorkout();
                            currentTrackingSettings.clearTargetPaceWorkout();
                            currentTrackingSettings.setCurrentWorkoutId(workout.getId());
                            currentTrackingSettings.setActivityType(ActivityType.RUN.toString());
                            activityInterface.navigateToStartScreen();
                        }
                        else {
                            // Navigation does not happen here; the workout id goes to the view so
                            // the tracking-mode switch can refer to it.
                            activityInterface.showSwitchTrackingModeDialog(workout.getId());
                        }

                    }, error -> LogUtil.e(TAG, "Error in getting workout", error))
        );
    }
}
