/*
 * Runs Pace Academy flows under AndroidHostRunner with a paused main looper against a
 * StandInServer. setUp creates an account, stores a profile setting from another device, then logs
 * in, so that setting arrives with the account's settings. The join test goes from the deep link
 * handler through the education screen and the target pace screen to the overview. It waits on
 * background work by idling the looper in bounded loops, then checks what the server received and
 * the stored join date. Two more tests check that binding a workout row again does not duplicate
 * its interval views, and that back on a later education page moves the pager back.
 */
package com.ixmevel.callevel.paceAcademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.deepLink.DeepLinkResult;
import com.ixmevel.callevel.deepLink.handlers.DeepLinkPaceAcademyHandler;
import com.ixmevel.callevel.paceAcademy.education.PAEducationActivity;
import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StandInServer;

/**
 * Joining Pace Academy from its deep link: a user who has not joined gets the education pages; their
 * Join button opens the target pace screen, which offers the user's placeholder 5K time (no 5K run in the
 * last three months: 2140 s for a woman); submitting sends it to the stand-in server, the answered join
 * date marks the user as joined and the Pace Academy overview opens with that 5K time.
 */
@RunWith(AndroidHostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaceAcademyJoinTest {
    private static final String EMAIL = "pace.runner@example.com";
    private StandInServer server;
    private Application app;
    private RKPreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        // Port 0 gives a free port, which the URL creator then uses for the app's requests.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        app = ApplicationProvider.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(app);
        // The account must exist before setUserSettings, which authenticates with its email and
        // password.
        AppSignIn.createAccount(server, EMAIL, "Pace Runner", "secret1");
        // The profile as another device of the user set it (a woman), stored at log-in with the account's settings.
        setUserSettings("{\"gender\":\"F\"}");
        AppSignIn.logIn(EMAIL, "secret1");
    }

    private void setUserSettings(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/service/deviceApi/setUserSettings?deviceID=other-device&deviceApp=app&apiVer=1").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Basic authentication carries email:password encoded in Base64. The body is a form whose
        // userSettings field is the URL-encoded JSON.
        connection.setRequestProperty("Authorization", "Basic "
                + Base64.getEncoder().encodeToString((EMAIL + ":secret1").getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("userSettings=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request. Any status but 200 fails setUp before the
        // app logs in.
        assertEquals(200, connection.getResponseCode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main thread until the activity starts another one, or 60 s pass. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            // Idling runs posted main-thread work, such as the callback that starts the next
            // activity. The sleep gives background threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        // This is null if nothing started within 60 s; the caller asserts with a message in that
        // case.
        return next;
    }

    @Test
    public void joiningSendsThePlaceholder5kAndOpensTheOverview() throws Exception {
        // Called with the paceAcademy path and no query parameters. For a user who has not joined,
        // the result is a redirect whose intent opens the education screen.
        DeepLinkResult result = DeepLinkPaceAcademyHandler.Companion.newInstance(app)
                .getResult(false, "paceAcademy", Collections.emptyMap());
        // The cast expects a NavItemAndIntentRedirect; any other result fails the test with
        // ClassCastException.
        Intent education = ((DeepLinkResult.NavItemAndIntentRedirect) result).getNavIntentWrapper().buildIntent(app);
        assertEquals(PAEducationActivity.class.getName(), education.getComponent().getClassName());

        PAEducationActivity educationScreen = Robolectric.buildActivity(PAEducationActivity.class, education).setup().get();
        educationScreen.findViewById(R.id.join_now_cta).performClick();
        // The Join click starts the activity directly, so its intent can be read without idling.
        Intent targetPace = shadowOf(educationScreen).getNextStartedActivity();
        assertEquals(TargetPaceSelectionActivity.class.getName(), targetPace.getComponent().getClassName());

        TargetPaceSelectionActivity paceScreen = Robolectric.buildActivity(TargetPaceSelectionActivity.class, targetPace).setup().get();
        // The default 5K time is looked up in the background: wait until the screen shows its pace.
        TextView pace = paceScreen.findViewById(R.id.pace_display);
        long deadline = System.currentTimeMillis() + 60_000;
        // The text stays empty until the lookup posts its result. The loop ends when text appears
        // or after 60 s.
        while (pace.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked before submitting, so the pace screen alone does not count as joining.
        assertFalse(PaceAcademyManager.getInstance(app).hasUserJoined());
        paceScreen.findViewById(R.id.enter_pace_button).performClick();

        // Submitting waits on the server before the overview starts, so this polls with
        // nextStarted instead of reading the intent at once.
        Intent overview = nextStarted(paceScreen);
        assertNotNull("nothing opened after joining", overview);
        assertEquals(PaceAcademyOverviewActivity.class.getName(), overview.getComponent().getClassName());
        // 2140.0 is the baseline 5K time, in seconds, that the server received for this account.
        assertEquals(Double.valueOf(2140.0), server.paceAcademyBaseline5k(EMAIL));
        assertTrue(preferences.getPaceAcademyJoinDate().isPresent());
        assertTrue(paceScreen.isFinishing());

        PaceAcademyOverviewActivity overviewScreen = Robolectric.buildActivity(PaceAcademyOverviewActivity.class, overview).setup().get();
        String calculations = ((TextView) overviewScreen.findViewById(R.id.pace_calculations)).getText().toString();
        // 2140 s is 35 min 40 s, so the calculations text starts with the 5K time 35:40.
        assertTrue(calculations, calculations.startsWith("5K time 35:40 - "));
    }

    @Test
    public void aWorkoutSetRowBoundAgainShowsItsIntervalsOnce() {
        Map<String, Double> paces = new HashMap<>();
        paces.put("target_pace_interval", 300.0);
        paces.put("target_pace_at", 330.0);
        paces.put("baseline_pace_slow", 400.0);
        // Stored before the details intent and screen are made, so both read this map.
        preferences.setPaceMap(paces);
        Intent details = PaceAcademyManager.getInstance(app).navigateToWorkoutDetailsScreen(
                PaceAcademyWorkoutType.SURGES, null, "app.pace-academy.workout-list", false);
        WorkoutDetailsActivity detailsScreen = Robolectric.buildActivity(WorkoutDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = detailsScreen.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created and bound directly through the adapter, without layout, so the test
        // controls each bind.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        ViewGroup intervals = row.itemView.findViewById(R.id.interval_workout_sub_interval_container);
        // Child count after the first bind. The second bind must leave it unchanged rather than
        // adding the intervals again.
        int shown = intervals.getChildCount();
        // The recycler binds a row again, e.g. after scrolling back to it.
        adapter.bindViewHolder(row, 0);

        // shown > 0 makes sure the equality below is not met by an empty container.
        assertTrue(shown > 0);
        assertEquals(shown, intervals.getChildCount());
    }

    @Test
    public void backOnALaterEducationPageGoesToThePreviousPage() {
        PAEducationActivity educationScreen = Robolectric.buildActivity(PAEducationActivity.class,
                new Intent(app, PAEducationActivity.class)).setup().get();
        ViewPager2 pager = educationScreen.findViewById(R.id.pager);
        // false jumps without smooth scrolling, so the page is current after the idle.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Back goes through the dispatcher to the activity's registered callbacks. On page 1 this
        // moves the pager instead of finishing the activity.
        educationScreen.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(educationScreen.isFinishing());
        assertEquals(0, pager.getCurrentItem());
    }
}
