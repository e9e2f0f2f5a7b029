/*
 * Checks the countdown that runs before tracking starts, using a virtual clock instead of real
 * time. Each test builds a manager with a count, can register a tick handler that collects values
 * into the shared list, starts the countdown and advances the clock by hand. The tests then check
 * the ticks received, whether the start completes, and the count left after a cancel or a dispose.
 * The before and after hooks must wrap every test so that the schedulers are swapped in and then
 * restored.
 */
package com.ixmevel.callevel.services.livetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The countdown that the live trip service runs before tracking starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTripCountdownManagerTest {

    /**
     * Virtual clock that work on the io scheduler waits on, so a delay fires only when a test
     * calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Collects every tick value the handler receives, in order of arrival.
     */
    private final List<Integer> ticks = new ArrayList<>();

    @Before
    public void useTestClock() {
        // Any scheduler asked for io becomes the test clock, so the countdown's timer depends only
        // on advanceTimeBy.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
        // Main-thread work runs at once on the calling thread, so ticks reach the list before the
        // next statement.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so the swapped handlers do not carry over into other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void countsDownOncePerSecondToZeroAndCompletes() {
        LiveTripCountdownManager countdown = new LiveTripCountdownManager(3);
        countdown.registerCountdownTickHandler(ticks::add);

        TestObserver<Void> done = countdown.startCountdown().test();
        // Two of the three seconds have passed, so only ticks 2 and 1 have fired and the countdown
        // is still open.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        done.assertNotComplete();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);

        done.assertComplete();
        // A count of 3 yields three ticks, 2, 1 and 0, one per second, and the last tick ends the
        // countdown.
        assertEquals(Arrays.asList(2, 1, 0), ticks);
        assertEquals(0, countdown.getCountdownCount());
    }

    @Test
    public void fastSpeedTicksEveryTwoHundredMilliseconds() {
        LiveTripCountdownManager countdown = new LiveTripCountdownManager(3);
        countdown.setFastCountdownSpeed();

        TestObserver<Void> done = countdown.startCountdown().test();
        // At the fast speed, three ticks fit in 600 ms, so each tick comes 200 ms after the last
        // one.
        clock.advanceTimeBy(600, TimeUnit.MILLISECONDS);

        done.assertComplete();
    }

    @Test
    public void noCountdownCompletesAtOnceWithoutTicks() {
        LiveTripCountdownManager countdown = new LiveTripCountdownManager(0);
        countdown.registerCountdownTickHandler(ticks::add);

        // A count of 0 completes on subscription without the clock moving and without calling the
        // handler.
        countdown.startCountdown().test().assertComplete();
        assertTrue(ticks.isEmpty());
    }

    @Test
    public void cancellingStopsTheTicksAndDropsTheHandlers() {
        LiveTripCountdownManager countdown = new LiveTripCountdownManager(3);
        countdown.registerCountdownTickHandler(ticks::add);

        TestObserver<Void> done = countdown.startCountdown().test();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        countdown.cancelCountdown();
        // Five more seconds would be enough to finish the countdown, so any tick after the cancel
        // would show up here.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(2), ticks);
        done.assertNotComplete();
        // The count stays at the value of the last tick, 2, instead of going on to 0.
        assertEquals(2, countdown.getCountdownCount());
    }

    @Test
    public void disposingTheCountdownStopsTheTicks() {
        LiveTripCountdownManager countdown = new LiveTripCountdownManager(3);
        countdown.registerCountdownTickHandler(ticks::add);

        TestObserver<Void> done = countdown.startCountdown().test();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Disposing the subscriber alone, without a call to cancelCountdown, must stop the timer
        // as well.
        done.dispose();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(2), ticks);
        assertEquals(2, countdown.getCountdownCount());
    }
}
