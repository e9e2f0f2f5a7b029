package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.profile.friend.FriendHistoryListActivity;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.StandInServer;

/**
 * What opens the log-in screen: the history list (here under the friend history screen, as the
 * profile's activities cell opens it) sends the user to LoginActivity, flagged as an auth error,
 * when its push sync reports a refused session; any other failure keeps the user on the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignupActivityTest.LanderApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefusedSessionOpensLoginTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        Application app = ApplicationProvider.getApplicationContext();
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setUserId(4242L);
        preferences.setRKAccessToken("a-token-the-server-no-longer-knows");
        // A sync was made before, so resuming the list pulls (the push result below is the one
        // the list waits for after a push).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("lastSyncTime", 1L).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FriendHistoryListActivity listAfterPush(WebServiceResult result) {
        FriendHistoryListActivity activity = Robolectric.buildActivity(FriendHistoryListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();
        Intent completed = new Intent(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync.class));
        completed.putExtra("webServiceResult", result.name());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(completed);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void refusedSessionOpensTheLogInWithTheAuthError() {
        FriendHistoryListActivity activity = listAfterPush(WebServiceResult.InvalidAuthentication);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("authError", false));
    }

    @Test
    public void otherFailureStaysOnTheList() {
        FriendHistoryListActivity activity = listAfterPush(WebServiceResult.UnknownError);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNull(next == null ? null : next.getComponent().getClassName(), next);
    }
}
