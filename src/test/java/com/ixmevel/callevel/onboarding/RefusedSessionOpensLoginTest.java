package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.profile.friend.FriendHistoryListActivity;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StandInServer;

/**
 * What opens the log-in screen: the history list (here under the friend history screen, as the
 * profile's activities cell opens it) pushes the trips saved on the device when it first shows;
 * when the server refuses the session (the stand-in server answers an unknown token with HTTP 401
 * and result code InvalidAuthentication), the push sync reports InvalidAuthentication and the list
 * sends the user to LoginActivity, flagged as an auth error; any other failure keeps the user on
 * the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignupActivityTest.LanderApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefusedSessionOpensLoginTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        app = ApplicationProvider.getApplicationContext();
        ModuleFactory.initializeTripsModule(app);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setUserId(4242L);
        preferences.setRKAccessToken("a-token-the-server-no-longer-knows");
        // The list's syncs run in the app's LongRunningIOService, which its tasks bind to.
        LongRunningIOService service = Robolectric.buildService(LongRunningIOService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LongRunningIOService.class),
                service.onBind(new Intent(app, LongRunningIOService.class)));
        // A run saved on the device and not yet synced, so the first sync pushes it.
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(4000.0);
        trip.setElapsedTimeInSeconds(1500.0);
        trip.setStartDate(1_700_000_000_000L);
        TripsModule.getTripsPersister().saveTrip(trip);
    }

    @After
    public void tearDown() {
        RKURLCreator.switchServer(0);
        server.stop();
    }

    /** Opens the list, which starts its first (two-way) sync, and waits for the push's answer. */
    private FriendHistoryListActivity listAfterPush(AtomicReference<String> reported) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported.set(intent.getStringExtra("webServiceResult"));
            }
        }, new IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync.class)));
        FriendHistoryListActivity activity = Robolectric.buildActivity(FriendHistoryListActivity.class).setup().get();
        long end = System.currentTimeMillis() + 60_000;
        while (reported.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void refusedSessionOpensTheLogInWithTheAuthError() {
        AtomicReference<String> reported = new AtomicReference<>();
        FriendHistoryListActivity activity = listAfterPush(reported);

        assertEquals("InvalidAuthentication", reported.get());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("authError", false));
    }

    @Test
    public void unreachableServerStaysOnTheList() {
        // The server is gone: the push fails without an answer.
        server.stop();
        AtomicReference<String> reported = new AtomicReference<>();
        FriendHistoryListActivity activity = listAfterPush(reported);

        assertEquals("UnknownError", reported.get());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(next == null ? null : next.getComponent().getClassName(), next);
    }
}
