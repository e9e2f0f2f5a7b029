/*
 * Drives a stopwatch screen from a live trip manager. Once subscribed, it polls trip stats every
 * 250 ms and, on the main thread, refreshes the heart rate section, the text clock and the analog
 * clock hands. A second stream only keeps the current trip status, which decides whether the hands
 * rotate by animation (COUNTDOWN) or are redrawn statically on each tick. Subscriptions are opened
 * in onResume and disposed in onPause.
 */
package com.ixmevel.callevel.trips;

import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.mvp.IStopwatchView;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.ui.base.BaseFragmentPresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The LiveTripStopwatchModePresenter handles the Stopwatch activity.
 */
public class LiveTripStopwatchModePresenter extends BaseFragmentPresenter<IStopwatchView> {

    private static final String TAG = LiveTripStopwatchModePresenter.class.getName();
    /**
     * Both disposables are kept so that unsubscribe can stop the two streams.
     */
    private Disposable tripStatsDisposable;
    private Disposable tripStateDisposable;
    /**
     * Latest elapsed seconds taken from the stats; updateClock draws from this field.
     */
    private long elapsedTime = 0;
    /**
     * Stops animateClock from restarting the rotations on every 250 ms tick. It is cleared
     * whenever the status is not COUNTDOWN, so the next countdown sets the start angles again.
     */
    private boolean clockStarted = false;
    private final LiveTripManager manager;
    private final HeartRateZoneCalculator heartRateZoneCalculator;

    /**
     * Null until subscribe reads it from the manager, then overwritten by status updates.
     */
    private Status status;

    LiveTripStopwatchModePresenter(final IStopwatchView fragmentInterface,
                                   final HeartRateZoneCalculator heartRateZoneCalculator,
                                   final LiveTripManager manager) {
        super(fragmentInterface);
        this.heartRateZoneCalculator = heartRateZoneCalculator;
        this.manager = manager;

        LogUtil.i(TAG, "The user activity is a stopwatch activity");
    }

    /**
     * Does work only while clockStarted is false. It places the hands at the current angles as the
     * starting point, then starts endless linear rotations about each view's centre: one turn per
     * 60000 ms for the second hand and one per 3600000 ms for the minute hand.
     */
    private void animateClock(double seconds) {
        if (!clockStarted) {
            clockStarted = true;
            setClockAngles(seconds);
            showClockHands();

            RotateAnimation secondRotate;
            secondRotate = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            secondRotate.setInterpolator(new LinearInterpolator());
            secondRotate.setRepeatMode(Animation.RESTART);
            secondRotate.setRepeatCount(Animation.INFINITE);
            secondRotate.setFillAfter(true);
            secondRotate.setDuration(60000);

            RotateAnimation minuteRotate;
            minuteRotate = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            minuteRotate.setInterpolator(new LinearInterpolator());
            minuteRotate.setRepeatMode(Animation.RESTART);
            minuteRotate.setRepeatCount(Animation.INFINITE);
            minuteRotate.setFillAfter(true);
            minuteRotate.setDuration(3600000);

            fragmentInterface.startClockAnimations(minuteRotate, secondRotate);
        }
    }

    private void setClockAngles(double seconds) {
        // Running animations are stopped first so the hands rest at the computed angles.
        fragmentInterface.stopClockAnimations();
        final Pair<Float,Float> angles = calculateClockAngles(seconds);
        fragmentInterface.setClockAngles(angles.first, angles.second);
    }

    private void showClockHands() {
        fragmentInterface.showClockHands();
    }

    /**
     * In COUNTDOWN the animation starts once and then runs on its own. In any other status the
     * hands are redrawn statically on every tick.
     */
    private void updateClock(long seconds) {
        if (status == Status.COUNTDOWN) {
            animateClock(elapsedTime);
        } else {
            clockStarted = false;
            setClockAngles(elapsedTime);
            showClockHands();
        }
    }

    private void updateHeartRateSection(final LiveTripStats tripStats) {

        // With no heart rate the layout is hidden. A rate of zero or below leaves the layout as it
        // was.
        if (!tripStats.getHeartrate().isPresent()) {
            fragmentInterface.hideHeartRateLayout();
            return;
        }

        final int rate = tripStats.getHeartrate().get();
        if (rate > 0) {
            final float percentage = heartRateZoneCalculator.getHeartRatePercentage(rate);
            fragmentInterface.showHeartRateLayout();

            final HeartRateZoneCalculator.HeartRateZone zone = heartRateZoneCalculator.calculateHeartRateZone(rate);
            fragmentInterface.updateHeartrateStats(String.valueOf(rate), zone, percentage);
        }
    }

    private void updateStateUi(final Status state) {
        status = state;
    }

    private void updateTime(final LiveTripStats tripStats) {
        updateHeartRateSection(tripStats);
        fragmentInterface.updateTextClock(tripStats.getTimeElapsed());

        elapsedTime = tripStats.getTimeElapsedInSeconds();
        updateClock(elapsedTime);
    }

    /**
     * This method takes in an elapsed amount of time and returns angles for each of the two clock hands,
     * stored in a Pair. The minute hands angle is the first and the second hands angle is second.
     *
     * The start of the clock is represented by the 12 on the clock, i.e. the top.
     */
    Pair<Float, Float> calculateClockAngles(double elapsedTimeSeconds) {
        // The minute angle keeps the fractional minute, so it moves smoothly, while the int cast
        // steps the second hand in whole seconds. For 90 seconds: minute = 1.5 * 6 + 270 = 279 and
        // second = 30 * 6 + 270 = 450. Results are not wrapped, so at 59 seconds the second angle
        // is 624.
        Float minuteAngle = ((float) (elapsedTimeSeconds / 60.0f % 60.0f) * 6.0f) + 270.0f;
        Float secondAngle = ((int) (elapsedTimeSeconds % 60.0f) * 6.0f) + 270.0f;
        return new Pair<>(minuteAngle, secondAngle);
    }

    public void fireOnDemandTrigger() {
        manager.fireOnDemandAudioCue();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the screen is paused.
        unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribing first reads the current status, so the pause or resume display below uses
        // it.
        subscribe();

        if (status == Status.SUSPENDED ||
                status == Status.PAUSED) {
            fragmentInterface.displayPauseState(0);
        } else {
            fragmentInterface.displayResumeState(0);
        }
    }

    public void subscribe() {
        // Each 250 ms tick pulls from the manager's stats stream. Ticks that come faster than they
        // are consumed are dropped in favour of the latest, the work runs on an io thread and the
        // UI updates run on the main thread.
        tripStatsDisposable = Flowable
                .interval(250, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .flatMap(tick -> manager.getTripStatsObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateTime, throwable -> {
                    //TODO Error handling
                });

        tripStateDisposable = manager.getTripStatusUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateStateUi, throwable -> {
                    //TODO Error handling
                });

        // Status is read once right away instead of waiting for the first update.
        status = manager.getTripStatus();
    }

    public void unsubscribe() {
        // The null checks let unsubscribe run before any subscribe, and it can be called again
        // without harm.
        if (tripStatsDisposable != null && !tripStatsDisposable.isDisposed()) {
            tripStatsDisposable.dispose();
        }
        if (tripStateDisposable != null && !tripStateDisposable.isDisposed()) {
            tripStateDisposable.dispose();
        }
    }
}
