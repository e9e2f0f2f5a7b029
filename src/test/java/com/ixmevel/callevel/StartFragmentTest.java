package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.dialog.ManualEntryDialogFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.coaching.CoachingActivity;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.other.TwoLineCell;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StandInServer;

/**
 * The Start tab's screen of a signed-in user in a plain host (the main screen, its host in the app, stays behind the
 * tamper check): it shows the GPS state and the start button; its activity type cell opens the
 * activity type picker, whose pick is stored, shown and passed to the main screen; the workout cell
 * opens the workouts, and the menu's manual entry its dialog.
 */
@RunWith(AndroidHostRunner.class)
public class StartFragmentTest {

    /** The main screen's part that the start screen talks back to. */
    public static class Host extends AppCompatActivity implements StartFragment.CallbackListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
        }

        @Override public void onTripCompleted(Intent data) { }
        @Override public void onTripDeleted() { }
        int activityTypeChanges;
        @Override public void onActivityTypeChanged() { activityTypeChanges++; }
    }

    private Host host;
    private StartFragment fragment;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "starter@example.com", "Starter", "secret1");
        // Resumed, the start screen asks its host, the main screen, to pull notifications: it is
        // shown here as far as started.
        host = Robolectric.buildActivity(Host.class).create().start().get();
        fragment = StartFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheStartButtonAndThatGpsIsSearching() {
        Button start = fragment.getView().findViewById(R.id.startButton);
        TextView gps = fragment.getView().findViewById(R.id.gpsStatus);

        assertEquals(android.view.View.VISIBLE, start.getVisibility());
        assertEquals(host.getString(R.string.start_gps_searching), gps.getText().toString());
    }

    @Test
    public void activityTypeCellOpensTheActivityTypePicker() {
        fragment.getView().findViewById(R.id.selectActivityTypeCell).performClick();

        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectActivityTypeActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void activityTypePickedInThePickerIsStoredShownAndPassedToTheMainScreen() {
        fragment.getView().findViewById(R.id.selectActivityTypeCell).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();

        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("activityType", "Cycling"));

        assertEquals("Cycling", RKPreferenceManager.getInstance(host).getActivityType());
        TwoLineCell cell = fragment.getView().findViewById(R.id.selectActivityTypeCell);
        assertEquals(ActivityType.BIKE.getActivityUiString(host), cell.getSecondLineText());
        assertEquals(1, host.activityTypeChanges);
    }

    @Test
    public void workoutCellInGpsModeOpensTheWorkoutsScreen() {
        RKPreferenceManager.getInstance(host).setTrackingMode(TrackingMode.GPS_TRACKING_MODE);

        fragment.getView().findViewById(R.id.workoutCell).performClick();

        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CoachingActivity.class.getName(), next.intent.getComponent().getClassName());
    }

    @Test
    public void logManualActivityMenuItemShowsTheManualEntryDialog() {
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.manualLogActivityItem)));
        host.getSupportFragmentManager().executePendingTransactions();

        boolean shown = false;
        for (androidx.fragment.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ManualEntryDialogFragment;
        }
        assertTrue(shown);
    }
}
