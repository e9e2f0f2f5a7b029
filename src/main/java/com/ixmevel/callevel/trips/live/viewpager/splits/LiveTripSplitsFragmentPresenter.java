package com.ixmevel.callevel.trips.live.viewpager.splits;

import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.live.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.services.livetrip.Status;
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveTripSplitsFragmentPresenter extends BaseFragmentPresenter<LiveSplitsView>
{
    private final static String TAG = "LiveTripSplitsFragmentPresenter";

    private Disposable getSplitsDisposable;
    private final Context context;
    private final ILiveTripManager liveTripManager;
    private final RKPreferenceManager preferenceManager;

    public LiveTripSplitsFragmentPresenter(LiveSplitsView fragmentInterface, final Context context,
                                           final ILiveTripManager liveTripManager,
                                           final RKPreferenceManager preferenceManager)
    {
        super(fragmentInterface);
        this.context = context;
        this.liveTripManager = liveTripManager;
        this.preferenceManager = preferenceManager;
    }

    @Override
    public void onResume()
    {
        // Polling starts here and is disposed in onPause, so splits refresh only while the
        // fragment is resumed.
        observeTripSplits();
        // Both SUSPENDED and PAUSED show the paused state; every other status shows the resumed
        // state.
        if(liveTripManager.getTripStatus() == Status.SUSPENDED || liveTripManager.getTripStatus() == Status.PAUSED)
        {
            fragmentInterface.displayPauseState(0);
        }
        else
        {
            fragmentInterface.displayResumeState(0);
        }
    }

    @Override
    public void onPause()
    {
        // Null until the first onResume subscribes.
        if(getSplitsDisposable != null && !getSplitsDisposable.isDisposed())
        {
            getSplitsDisposable.dispose();
        }
    }

    //region event callbacks

    public void fireOnDemandTrigger()
    {
        liveTripManager.fireOnDemandAudioCue();
    }

    //endregion

    /**
     * Used to observe trip split data
     */
    private void observeTripSplits()
    {
        // Polls once per second and maps each tick to a fresh split fetch; ticks arriving while
        // downstream is busy are dropped instead of queued. Work runs on the io scheduler and
        // results are delivered on the main thread, so the view calls below run on the UI thread.
        // Any error is logged and ends the stream, so polling stops until the next onResume.
        getSplitsDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .flatMap(aLong -> liveTripManager.getSplitUpdates())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(splits ->
                {
                    fragmentInterface.updateAllSplits(splits);
                    fragmentInterface.updateElapsedTime(splits.getTripElapsedTime());
                    fragmentInterface.updateStats(splits.getTripAvgPace(), splits.getTripAvgPaceLabel());
                    // With no current split, the current-split distance and duration keep their
                    // previous values.
                    if(splits.getCurrentSplit().isPresent())
                    {
                        String distance = RKDisplayUtils.formatDistance(context,
                                preferenceManager.getMetricUnits(),
                                splits.getCurrentSplit().get().getDistance().doubleValue(),
                                2,
                                true,
                                true);
                        fragmentInterface.updateCurrentSplitDistance(distance);
                        String duration = RKDisplayUtils.formatElapsedTime(splits.getCurrentSplit().get().getTime(), false);
                        fragmentInterface.updateCurrentSplitDuration(duration);
                    }
                }, e -> LogUtil.e(TAG, e));
    }

    public boolean useMetric()
    {
        return preferenceManager.getMetricUnits();
    }

    public boolean displaySpeed()
    {
        return liveTripManager.displaySpeed();
    }
}
