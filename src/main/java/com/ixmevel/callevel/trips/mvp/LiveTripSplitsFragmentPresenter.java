package com.ixmevel.callevel.trips.mvp;

import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.services.livetrip.Status;
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for the live trip splits display
 */
public class LiveTripSplitsFragmentPresenter extends BaseFragmentPresenter<LiveSplitsView> {

    private static final String TAG = "LiveTripSplitsFragmentPresenter";
    private final Context context;
    private final ILiveTripManager liveTripManager;
    private final RKPreferenceManager preferenceManager;
    private Disposable getSplitsDisposable;

    public LiveTripSplitsFragmentPresenter(LiveSplitsView fragmentInterface,
                                           Context context, ILiveTripManager liveTripManager,
                                           RKPreferenceManager preferenceManager) {
        super(fragmentInterface);
        this.context = context;
        this.liveTripManager   = liveTripManager;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Polls the manager once per second and flattens each tick's getSplitUpdates result into a
     * single stream of snapshots.
     */
    private void observeTripSplits() {
        // Ticks that arrive while downstream is still busy are dropped, not queued. Work is
        // subscribed on the io scheduler, and the view is only touched on the main thread. An
        // error is only logged and ends the subscription, so updates stop until the next onResume.
        getSplitsDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .flatMap(l -> liveTripManager.getSplitUpdates())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split -> {
                    fragmentInterface.updateAllSplits(split);
                    fragmentInterface.updateElapsedTime(split.getTripElapsedTime());
                    fragmentInterface.updateStats(split.getTripAvgPace(), split.getTripAvgPaceLabel());

                    // When the index is past the last split, the current-split distance and
                    // duration are left as they were.
                    if (split.getCurrentSplit().isPresent()) {
                        // Two decimal places, in the unit chosen in the user's metric preference.
                        String distanceText = RKDisplayUtils.formatDistance(context,
                                preferenceManager.getMetricUnits(),
                                split.getCurrentSplit().get().getDistance(),
                                2,
                                true,
                                true);

                        fragmentInterface.updateCurrentSplitDistance(distanceText);

                        String  durationText = RKDisplayUtils.formatElapsedTime(split.getCurrentSplit().get().getTime(),
                                false);

                        fragmentInterface.updateCurrentSplitDuration(durationText);
                    }

                }, e -> LogUtil.e(TAG, e));
    }

    public boolean displaySpeed() {
        return liveTripManager.displaySpeed();
    }

    public void fireOnDemandTrigger() {
        liveTripManager.fireOnDemandAudioCue();
    }

    @Override
    public void onPause() {
        // Polling stops while the fragment is paused. Because onResume always subscribes again,
        // skipping this would leave an extra ticking subscription after every resume.
        if (getSplitsDisposable != null && !getSplitsDisposable.isDisposed()) {
            getSplitsDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        // The first update arrives one second after subscribing, because interval waits one period
        // before its first tick.
        observeTripSplits();
        // SUSPENDED and PAUSED both show the pause state, and any other status shows the resume
        // state. Zero is passed as elapsed seconds either way.
        if (liveTripManager.getTripStatus() == Status.SUSPENDED ||
            liveTripManager.getTripStatus() == Status.PAUSED) {
            fragmentInterface.displayPauseState(0);
        } else {
            fragmentInterface.displayResumeState(0);
        }
    }

    public boolean useMetric() {
        return preferenceManager.getMetricUnits();
    }
}
