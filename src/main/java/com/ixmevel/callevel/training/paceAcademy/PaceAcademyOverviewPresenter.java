/*
 * Feeds the pace academy overview screen. On create and on resume it passes the stored baseline 5k
 * time to the view, using 0 when none is stored. It also loads the completion count of each
 * workout off the UI thread and delivers them on the UI scheduler. There the view first receives
 * the map and then builds its list. On failure the error is logged and an empty map is used, so
 * the list still appears with no completions.
 */
package com.ixmevel.callevel.training.paceAcademy;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.base.BaseActivityPresenter;
import com.ixmevel.callevel.ui.base.IBaseActivityView;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

class PaceAcademyOverviewPresenter extends BaseActivityPresenter<PaceAcademyOverviewPresenter.View> {

    interface View extends IBaseActivityView {
        void setUsers5kTime(double fiveKPace);
        void setWorkoutIsCompletedMap(Map<String, Integer> completions);
        void setWorkoutUi();
    }

    private final PaceAcademyManagerContract paceAcademyManager;

    PaceAcademyOverviewPresenter (final View activityInterface,
                                  final PaceAcademyManagerContract paceAcademyManager,
                                  final Scheduler ioScheduler,
                                  final Scheduler uiScheduler) {
        super(activityInterface, ioScheduler, uiScheduler);
        this.paceAcademyManager = paceAcademyManager;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        double usersPace = paceAcademyManager.getUsersBaseline5kTime().or(0D);
        activityInterface.setUsers5kTime(usersPace);

        // The subscription is kept in disposables along with the presenter's other subscriptions.
        final Disposable disposable = paceAcademyManager.getCompletionCountsForAllWorkouts()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(completedMap -> {
                    // The map must reach the view before setWorkoutUi, which builds the list
                    // adapter from it.
                    activityInterface.setWorkoutIsCompletedMap(completedMap);
                    activityInterface.setWorkoutUi();
                }, error -> {
                    LogUtil.e("app.workout.pa.overview", error);
                    activityInterface.setWorkoutIsCompletedMap(new HashMap<String, Integer>());
                    activityInterface.setWorkoutUi();
                });
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        // Read again on each resume, so a baseline edited on another screen reaches the view
        // before the base class resumes.
        double usersPace = paceAcademyManager.getUsersBaseline5kTime().or(0D);
        activityInterface.setUsers5kTime(usersPace);
        super.onResume();
    }
}
