package com.ixmevel.callevel.trips.mvp;

import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.services.livetrip.Status;
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveTripStatsPresenter extends BaseFragmentPresenter<LiveStatsView> {
    private final String TAG = LiveTripStatsPresenter.class.getCanonicalName();

    private final ILiveTripManager manager;
    private Disposable tripStatsDisposable;
    private Disposable showCaloriesDisposable;
    private final Context context;


    public LiveTripStatsPresenter(LiveStatsView fragmentInterface, Context context, final ILiveTripManager manager) {
        super(fragmentInterface);
        this.context = context;
        this.manager = manager;
    }

    private void subscribeTripStats() {
        // Polls the manager every 250 ms and re-requests the stats stream on each tick.
        // onBackpressureDrop discards ticks that arrive while the main-thread subscriber is still
        // busy, rather than queueing them.
        tripStatsDisposable = Flowable.interval(250, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> manager.getTripStatsObservable())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::configureStats,
                        throwable -> LogUtil.e(TAG, "Error in trip stats", throwable));
    }

    void configureStats(LiveTripStats tripStats) {
        fragmentInterface.displayStats(tripStats);
    }

    public void fireOnDemandTrigger() {
        manager.fireOnDemandAudioCue();
    }

    @Override
    public void onPause() {
        // Both subscriptions are recreated in onResume, so they must be disposed here. Otherwise a
        // paused screen would keep receiving stats and calorie updates.
        if (tripStatsDisposable != null && !tripStatsDisposable.isDisposed()) {
            tripStatsDisposable.dispose();
        }
        if (showCaloriesDisposable != null && !showCaloriesDisposable.isDisposed()) {
            showCaloriesDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        // Applies the stored calories preference at once, so the view is correct before the
        // manager's observable first emits.
        fragmentInterface.showHideCalories(shouldShowCalories());
        subscribeTripStats();
        showCaloriesDisposable = manager.getShowCaloriesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        showCalories -> fragmentInterface.showHideCalories(showCalories),
                        throwable -> { });

        // Only SUSPENDED and PAUSED show the paused state. Every other status is shown as resumed.
        if (manager.getTripStatus() == Status.SUSPENDED
            || manager.getTripStatus() == Status.PAUSED) {
            fragmentInterface.displayPauseState(0L);
        } else {
            fragmentInterface.displayResumeState(0L);
        }
    }

    public boolean shouldShowCalories() {
        return RKPreferenceManager.getInstance(context).getShowingCalories();
    }
}
