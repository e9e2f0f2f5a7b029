/*
 * Feeds the overview screen. The baseline 5K time is read synchronously from the manager and falls
 * back to 0.0 when absent. Completion counts load on the io scheduler and arrive on the ui
 * scheduler. Both the success and the error path call setWorkoutIsCompletedMap before
 * setWorkoutUi, because the view builds its list from the stored map. onResume reads the baseline
 * again so that a changed time reaches the view.
 */
package com.ixmevel.callevel.paceAcademy;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.base.BaseActivityPresenter;
import com.ixmevel.callevel.ui.base.IBaseActivityView;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

class PaceAcademyOverviewPresenter extends BaseActivityPresenter<PaceAcademyOverviewPresenter.View> {

    interface View extends IBaseActivityView {
        void setWorkoutIsCompletedMap(Map<String, Integer> isCompletedMap);
        void setWorkoutUi();
        void setUsers5kTime(double time);
    }

    private final PaceAcademyManagerContract paceAcademyManager;

    PaceAcademyOverviewPresenter(View activityInterface,
                                 PaceAcademyManagerContract paceAcademyManager,
                                 Scheduler ioScheduler,
                                 Scheduler uiScheduler) {
        super(activityInterface, ioScheduler, uiScheduler);
        this.paceAcademyManager = paceAcademyManager;

    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        double usersBaseline5kTime = paceAcademyManager.getUsersBaseline5kTime().or(0.0);
        activityInterface.setUsers5kTime(usersBaseline5kTime);

        // Added to the inherited disposables so it is tracked with the presenter's other
        // subscriptions.
        Disposable isCompletedMapDisposable = paceAcademyManager.getCompletionCountsForAllWorkouts()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(isCompletedMap -> {
                    activityInterface.setWorkoutIsCompletedMap(isCompletedMap);
                    activityInterface.setWorkoutUi();
                }, e -> {
                    LogUtil.e("app.workout.pa.overview", e);
                    // Send empty map to enable workout list UI
                    Map<String, Integer> emptyMap = new HashMap<>();
                    activityInterface.setWorkoutIsCompletedMap(emptyMap);
                    activityInterface.setWorkoutUi();
                });
        disposables.add(isCompletedMapDisposable);
    }

    @Override
    public void onResume() {
        // Reload the baseline 5K time from the manager
        double usersBaseline5kTime = paceAcademyManager.getUsersBaseline5kTime().or(0.0);
        activityInterface.setUsers5kTime(usersBaseline5kTime);
        super.onResume();
    }
}
