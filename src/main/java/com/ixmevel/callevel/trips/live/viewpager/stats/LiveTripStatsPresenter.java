/*
 * Polls the live trip manager for stats while its fragment is resumed and passes each snapshot to
 * the view on the main thread. onResume applies the saved calories preference, starts the polling
 * stream and subscribes to changes in calories visibility; onPause disposes both subscriptions.
 * Whether pace is requested as speed is decided again on every poll, from the user's preference
 * and the current trip's activity type.
 */
package com.ixmevel.callevel.trips.live.viewpager.stats;

import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.trips.live.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.model.ActivityType;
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
    private final CurrentTrackingSettings currentTrackingSettings;

    public LiveTripStatsPresenter(final LiveStatsView fragmentInterface, final Context context, final ILiveTripManager manager,
                                  final CurrentTrackingSettings currentTrackingSettings) {
        super(fragmentInterface);
        this.context = context;
        this.manager = manager;
        this.currentTrackingSettings = currentTrackingSettings;
    }

    /**
     * True when the user prefers speed or the current trip is a bike or mountain bike activity;
     * with no current trip only the preference counts. Example: preference off and a BIKE trip
     * gives true.
     */
    private boolean showSpeed() {
        boolean showSpeedForUser = currentTrackingSettings.getPrefersSpeedDisplay();
        boolean isBikeActivity = false;
        ActivityType type = manager.getCurrentTrip().isPresent() ? manager.getCurrentTrip().get().getActivityType() : null;
        if (type != null) {
            isBikeActivity = type == ActivityType.BIKE || type == ActivityType.MOUNTAINBIKE;
        }

        return showSpeedForUser || isBikeActivity;
    }

    private void subscribeTripStats() {
        // Every 250 ms a fresh stats stream is requested with the current speed choice, so a
        // settings change takes effect on the next tick. onBackpressureDrop discards items the
        // main thread cannot take yet. An error is logged and ends the stream until the next
        // onResume.
        tripStatsDisposable = Flowable.interval(250, TimeUnit.MILLISECONDS)
                .flatMap(num -> manager.getTripStatsObservable(showSpeed()))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::configureStats, e ->
                        LogUtil.e(TAG, "Error in trip stats", e));
    }

    void configureStats(final LiveTripStats stats) {
        fragmentInterface.displayStats(stats);
    }

    public void fireOnDemandTrigger() {
        manager.fireOnDemandAudioCue();
    }

    @Override
    public void onPause() {
        // The null checks cover a pause that comes before any resume.
        if (tripStatsDisposable != null && !tripStatsDisposable.isDisposed()) {
            tripStatsDisposable.dispose();
        }
        if (showCaloriesDisposable != null && !showCaloriesDisposable.isDisposed()) {
            showCaloriesDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        // Applies the stored preference at once so the header is right before the observable
        // emits; errors from that observable are swallowed.
        fragmentInterface.showHideCalories(shouldShowCalories());
        subscribeTripStats();
        showCaloriesDisposable = manager.getShowCaloriesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((showCalories) ->
                        fragmentInterface.showHideCalories(showCalories), (e) -> { });
    }

    /**
     * Reads the settings again through the context on each call instead of using the settings
     * object passed to the constructor.
     */
    public boolean shouldShowCalories() {
        return PreferencesModule.currentTrackingSettings(context).isShowingCalories();
    }
}
