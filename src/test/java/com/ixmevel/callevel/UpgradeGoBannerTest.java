/*
 * Robolectric test of UpgradeGoBannerFragment inside StartFragment, hosted by
 * StartFragmentTest.Host with an account signed in on a StandInServer. Each test saves two runs
 * through the trips persister, sets the elite flag and places the banner by hand. It then watches
 * the layout height of the banner container: for a free user the height reaches 250, and for a
 * subscriber it keeps the value it had before. The waits alternate 400 ms steps of main looper
 * time with short real sleeps until the height matches or a wall-clock limit passes.
 */
package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * The Go upgrade banner on a signed-in user's Start tab, placed as the start screen places it when it resumes (its
 * resume asks the main screen, which stays behind the tamper check, to pull notifications): a free
 * user with two workouts sees it grow in, and its upgrade button opens the paywall; a subscriber
 * sees nothing.
 */
@RunWith(AndroidHostRunner.class)
public class UpgradeGoBannerTest {

    private Application app;
    private StartFragmentTest.Host host;
    private StartFragment start;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Port 0 lets the system pick a free port, which getPort reads back and switchServer gives
        // to the app's URLs.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "banner@example.com", "Banner Runner", "secret1");
        // The host is only created and started, so StartFragment.onResume never runs and
        // placeBanner does its banner step instead.
        host = Robolectric.buildActivity(StartFragmentTest.Host.class).create().start().get();
        start = StartFragment.newInstance();
        // commitNow creates the fragment's view at once, so container() can find the banner
        // container.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, start).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void saveRun(double meters) {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(meters);
        // The runs take 0.3 seconds per metre: 5000 m takes 1500 s and 3000 m takes 900 s.
        trip.setElapsedTimeInSeconds(meters * 0.3);
        TripsModule.getTripsPersister().saveTrip(trip);
    }

    /** What StartFragment.onResume does with its banner. */
    private UpgradeGoBannerFragment placeBanner() {
        UpgradeGoBannerFragment banner = UpgradeGoBannerFragment.Companion.newInstance(start.getPresenter());
        // commitNow creates the banner's view before the test reads its upgrade button; replace
        // with the same tag leaves at most one banner in the container.
        start.getChildFragmentManager().beginTransaction().replace(R.id.go_banner_container, banner, "goBannerFragment").commitNow();
        return banner;
    }

    private View container() {
        return start.getView().findViewById(R.id.go_banner_container);
    }

    @Test
    public void aFreeUserWithTwoWorkoutsSeesTheBannerAndItsUpgradeButtonOpensThePaywall() {
        // The app's settings object lives as long as the JVM: another test's subscriber stays one.
        RKPreferenceManager.getInstance(app).setHasElite(false);
        saveRun(5000);
        saveRun(3000);

        UpgradeGoBannerFragment banner = placeBanner();
        // Waits for the height to reach 250, for at most 60 seconds of wall time.
        idleUntil(() -> container().getLayoutParams().height == 250);

        assertEquals(250, container().getLayoutParams().height);
        banner.getUpgradeButton().performClick();
        Intent paywall = shadowOf(host).getNextStartedActivity();
        assertNotNull(paywall);
        assertEquals(EliteSignupActivity.class.getName(), paywall.getComponent().getClassName());
        // The purchase channel is read back as a Parcelable extra and compared with equals.
        assertEquals(PurchaseChannel.UPGRADE_BANNER, paywall.getParcelableExtra("extraPurchaseChannel"));
    }

    @Test
    public void aSubscriberSeesNoBanner() {
        saveRun(5000);
        saveRun(3000);
        // Elite is set after the runs are saved and before the banner is placed. The height is
        // read now, so the check compares against the container's own starting height.
        RKPreferenceManager.getInstance(app).setHasElite(true);
        int before = container().getLayoutParams().height;

        placeBanner();
        // There is no change to wait for, so the wait is fixed: two seconds of wall time, at most
        // about 100 steps of 400 ms looper time.
        idleFor(Duration.ofSeconds(2));

        assertEquals(before, container().getLayoutParams().height);
    }

    /**
     * First advances the main looper 400 ms. Then, while the condition is false and fewer than 60
     * seconds of wall time have passed, it sleeps 20 ms and advances another 400 ms. At the
     * deadline it returns without failing, and the caller's own assertion reports the failure.
     */
    private static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError because the checked exception cannot
                // leave this method.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
    }

    /**
     * Loops for the given wall time whatever the state. Each pass advances the looper 400 ms and
     * then sleeps 20 ms, so looper time runs far ahead of the wall clock.
     */
    private static void idleFor(Duration wall) {
        long end = System.currentTimeMillis() + wall.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
