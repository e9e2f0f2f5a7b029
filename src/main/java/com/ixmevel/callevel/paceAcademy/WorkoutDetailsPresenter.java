/*
 * Drives the screen for one pace-academy workout. onViewCreated sets the start button's enabled
 * state and pushes the workout's interval sets, total minutes and unit system to the View. When an
 * earlier workout exists, the button state comes from completion counts fetched on ioScheduler and
 * delivered on uiScheduler. startWorkoutClick either asks the View to offer a tracking-mode
 * switch, or stores the workout id in preferences and navigates to the start screen. Subscriptions
 * go into one CompositeDisposable that onActivityDestroyed clears, so results that arrive after
 * destruction are dropped.
 */
package com.ixmevel.callevel.paceAcademy;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.paceAcademy.model.IntervalSet;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.ui.base.IBaseActivityView;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class WorkoutDetailsPresenter {

    private static final String TAG = "WorkoutDetailsPresenter";

    private final View activityInterface;
    private final PaceAcademyManagerContract paceAcademyManager;
    private final RKPreferenceManager preferenceManager;
    private final DisplayableInterval.Builder intervalBuilder;
    private final Scheduler ioScheduler;
    private final Scheduler uiScheduler;
    private final CompositeDisposable disposables;

    /**
     * Set only by the constructor; it picks both the intervals shown and the workout started.
     */
    private PaceAcademyWorkoutType workoutType;

    WorkoutDetailsPresenter(View activityInterface, PaceAcademyWorkoutType workoutType, PaceAcademyManagerContract paceAcademyManager,
                            RKPreferenceManager preferenceManager) {
        this(activityInterface,
                workoutType,
                paceAcademyManager,
                preferenceManager,
                Interval_Old.builder(),
                Schedulers.io(),
                AndroidSchedulers.mainThread());
    }

    /**
     * The interval builder and schedulers are passed in. The other constructor supplies
     * Interval_Old.builder(), the io scheduler and the Android main thread.
     */
    WorkoutDetailsPresenter(View activityInterface, PaceAcademyWorkoutType workoutType, PaceAcademyManagerContract paceAcademyManager,
                            RKPreferenceManager preferenceManager, DisplayableInterval.Builder intervalBuilder, Scheduler ioScheduler,
                            Scheduler uiScheduler) {
        this.activityInterface = activityInterface;
        this.workoutType = workoutType;
        this.paceAcademyManager = paceAcademyManager;
        this.preferenceManager = preferenceManager;
        this.intervalBuilder = intervalBuilder;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
        // clear() disposes what was added but leaves the container usable, so a later
        // onViewCreated can still add to it.
        this.disposables = new CompositeDisposable();
    }

    /**
     * Sums each set's total duration converted to minutes as a double, so fractions are kept: sets
     * of 5 and 2.5 minutes give 7.5. An empty list gives 0.
     */
    private static double calcluateTotalWorkoutTime(List<IntervalSet> workoutIntervals) {
        double time = 0;
        for (IntervalSet set : workoutIntervals) {
            time += set.getTotalDuration().getTimeMagnitude(Time.TimeUnits.MINUTES);
        }

        return time;
    }

    void onActivityDestroyed() {
        this.disposables.clear();
    }

    void onViewCreated() {
        // A workout can only be started once the previous workout has been completed at least once
        PaceAcademyWorkoutType previousWorkoutType = PaceAcademyWorkoutType.fromOrder(workoutType.getOrder() - 1);
        // When fromOrder yields NONE there is no prerequisite, and the button is enabled at once
        // without any fetch.
        if (previousWorkoutType != PaceAcademyWorkoutType.NONE) {
            // subscribeOn runs the count query on ioScheduler, and observeOn delivers both
            // callbacks on uiScheduler, so every View call happens on that scheduler.
            Disposable disposable = paceAcademyManager.getCompletionCountsForAllWorkouts()
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe(completionCounts -> {
                                // Counts are keyed by the previous workout's UUID string; an
                                // absent key means it was never completed.
                                boolean isPreviousWorkoutCompleted = completionCounts.containsKey(previousWorkoutType.getWorkoutUuid().toString());

                                int workoutCount = 0;
                                if (isPreviousWorkoutCompleted) {
                                    // The key is checked first because a missing key would give
                                    // null here, and unboxing null into the int would throw.
                                    workoutCount = completionCounts.get(previousWorkoutType.getWorkoutUuid().toString());
                                    // A key that is present with a count of 0 still counts as not
                                    // completed, so {uuid: 0} leaves the button disabled and shows
                                    // a count of 0.
                                    isPreviousWorkoutCompleted = workoutCount > 0;
                                }

                                activityInterface.setWorkoutButtonEnabled(isPreviousWorkoutCompleted);
                                activityInterface.setWorkoutCount(workoutCount);
                            },
                            e -> {
                                LogUtil.e(TAG, e);
                                // On any fetch error the button is disabled and setWorkoutCount is
                                // not called.
                                activityInterface.setWorkoutButtonEnabled(false);
                            });
            disposables.add(disposable);
        } else {
            activityInterface.setWorkoutButtonEnabled(true);
        }

        // Runs whatever the prerequisite outcome and on the calling thread, so the intervals and
        // total time are shown without waiting for the counts.
        List<IntervalSet> workoutIntervals = workoutType.getWorkoutIntervals(intervalBuilder, paceAcademyManager.getPaceMap());
        Time time = new Time(calcluateTotalWorkoutTime(workoutIntervals), Time.TimeUnits.MINUTES);
        boolean isMetric = paceAcademyManager.isMetric();
        activityInterface.setWorkoutUi(workoutIntervals, time.toString(), isMetric);
    }

    void startWorkoutClick() {
        // Synchronous lookup of the stored workout by UUID to get its numeric id.
        long workoutId = paceAcademyManager.getWorkout(workoutType.getWorkoutUuid()).getId();

        // In stopwatch mode preferences stay untouched; the dialog only receives the id.
        if (preferenceManager.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE) {
            activityInterface.showSwitchTrackingModeDialog(workoutId);
        } else {
            // The other selected workout id and the target pace are cleared before this id is
            // stored, so only this workout is selected when the start screen opens.
            this.preferenceManager.setRxWorkoutSelectedWorkoutId(null);
            this.preferenceManager.setWorkoutId(workoutId);
            this.preferenceManager.setTargetPace(null);
            activityInterface.navigateToStartScreen();
        }
    }

    /**
     * Methods the presenter drives; the calls made from the subscription arrive on uiScheduler.
     */
    interface View extends IBaseActivityView {
        void setWorkoutUi(List<IntervalSet> workoutIntervalSets, String totalTime, boolean isMetric);

        void showSwitchTrackingModeDialog(long workoutId);

        void navigateToStartScreen();

        void setWorkoutCount(Integer size);

        void setWorkoutButtonEnabled(boolean shouldEnable);
    }

}
