package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.dialog.DistanceFieldMissingDialogFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

/** A signed-in user logging an activity by hand on the manual entry screen. */
@RunWith(AndroidHostRunner.class)
public class ManualActivityTest {

    /**
     * Started before each case and stopped after it.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The app's URLs are switched to the port the server reports before the sign-in runs.
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "manual.runner@example.com", "Manual Runner", "secret1");
        app = ApplicationProvider.getApplicationContext();
        // With metric units, a typed "5" is read as kilometres, which is why 5000.0 metres is
        // expected below.
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void runWithDistanceAndTimeIsSavedAsTyped() {
        // The running intent preselects a run, so the distance fragment is present under its tag
        // once setup returns.
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        entry.distanceEditText.setText("5");
        entry.durationEditText.setText("30:00");
        entry.saveButton.performClick();
        // Runs the main-thread work the save click queued, which ends in the screen finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        // A completed save sets RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result intent carries the completed trip under "completedTripObject". The test then
        // reloads the trip from the persistor, so the checks are on what was stored, not only on
        // what was returned.
        Trip completed = result.getParcelableExtra("completedTripObject");
        // blockingGet waits for the lookup to finish.
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(completed.getUuid().toString()).blockingGet();
        // 5 km gives 5000 m, and 30:00 gives 30 × 60 = 1800 s.
        assertEquals(5000.0, saved.getDistance(), 0.01);
        assertEquals(1800.0, saved.getElapsedTimeInSeconds(), 0.01);
        assertEquals(ActivityType.RUN, saved.getActivityType());
        assertTrue(saved.isManual());
    }

    @Test
    public void yogaNeedsNoDistance() {
        // A plain intent with no preset activity. Choosing YOGA below swaps in the non-distance
        // fragment under its own tag.
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, new Intent(app, ManualActivity.class)).setup().get();
        screen.onActivityTypeSelected(ActivityType.YOGA);
        // The fragment swap is queued, so the looper is run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualNonDistanceActivityFragment");

        // Only a duration is typed; 45:00 is 45 × 60 = 2700 s.
        entry.durationEditText.setText("45:00");
        entry.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Trip completed = shadowOf(screen).getResultIntent().getParcelableExtra("completedTripObject");
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(completed.getUuid().toString()).blockingGet();
        assertEquals(ActivityType.YOGA, saved.getActivityType());
        assertEquals(2700.0, saved.getElapsedTimeInSeconds(), 0.01);
    }

    @Test
    public void runWithoutDistanceAsksInsteadOfSaving() {
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        // The duration is filled in but the distance is left empty.
        entry.durationEditText.setText("30:00");
        entry.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DistanceFieldMissingDialogFragment asked = null;
        // Searches the entry's child fragments for the missing-distance dialog. The last match
        // wins, and the result stays null if there is none.
        for (Fragment child : entry.getChildFragmentManager().getFragments()) {
            if (child instanceof DistanceFieldMissingDialogFragment) {
                asked = (DistanceFieldMissingDialogFragment) child;
            }
        }
        assertNotNull(asked);
        // The distance stays at 0 m.
        assertEquals(0.0, entry.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 0.0);
        // The screen stays open, because nothing was saved.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void moreOptionsHeartRateIsSavedWithTheRun() {
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        // The average heart rate typed in the more options comes back to the entry.
        StartMoreOptionsActivity options = openMoreOptions(screen, entry, "152");
        // Finishing fixes the options screen's result code and intent before they are read.
        options.finish();
        // Handed to the entry under its request code (the host screen's own pass-through of
        // results goes to the Facebook SDK, which has no app here).
        entry.onActivityResult(1, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());

        // 10 km in 55:00.
        entry.distanceEditText.setText("10");
        entry.durationEditText.setText("55:00");
        entry.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Trip completed = shadowOf(screen).getResultIntent().getParcelableExtra("completedTripObject");
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(completed.getUuid().toString()).blockingGet();
        // The 152 typed in the more options reaches the stored trip as a long.
        assertEquals(152L, saved.getAverageHeartRate());
        // 10 km gives 10000 m.
        assertEquals(10000.0, saved.getDistance(), 0.01);
    }

    @Test
    public void impossibleHeartRateGetsTheInvalidHeartRateMessage() {
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        // 600 is typed and then nothing else happens. No save is made.
        openMoreOptions(screen, entry, "600");

        // The latest toast must already carry the invalid heart rate text from the trips module's
        // resources.
        assertEquals(app.getString(com.ixmevel.callevel.trips.R.string.global_invalidHeartRate),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRunEntryTurnedWithThePhoneKeepsItsInputAndOneBackStep() {
        // The controller is kept so the same activity can be rebuilt.
        org.robolectric.android.controller.ActivityController<ManualActivity> controller =
                Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup();
        ((ManualBaseActivityFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment")).distanceEditText.setText("5");

        // Destroys and rebuilds the activity, passing its saved state to the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ManualActivity screen = controller.get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");
        // The typed distance is restored in the rebuilt fragment.
        assertEquals("5", entry.distanceEditText.getText().toString());
        // The rebuilt screen's back stack holds exactly one entry.
        assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aClearedDistanceIsAskedForRatherThanSavedFromBefore() {
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        // A distance is typed and then cleared. The entry must follow the empty field, not keep
        // the earlier 5.
        entry.distanceEditText.setText("5");
        entry.distanceEditText.setText("");
        entry.durationEditText.setText("30:00");
        entry.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 0 m shows that the earlier 5 was not kept.
        assertEquals(0.0, entry.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), 0.0);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSevenDigitDurationDoesNotStopTheEntry() {
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        // A seven-digit duration is typed first and then replaced by 30:00.
        entry.durationEditText.setText("1234567");
        entry.distanceEditText.setText("5");
        entry.durationEditText.setText("30:00");
        entry.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Trip completed = shadowOf(screen).getResultIntent().getParcelableExtra("completedTripObject");
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(completed.getUuid().toString()).blockingGet();
        // 1800 s matches the later 30:00, so the seven-digit value is not what was stored.
        assertEquals(1800.0, saved.getElapsedTimeInSeconds(), 0.01);
    }

    @Test
    public void aRunIsSavedWhenTheChosenWorkoutIsNoLongerThere() {
        // A workout was chosen on the start screen and is gone from the database since.
        RKPreferenceManager.getInstance(app).setWorkoutId(987654L);
        ManualActivity screen = Robolectric.buildActivity(ManualActivity.class, ManualActivity.addRunningActivity(app)).setup().get();
        ManualBaseActivityFragment entry = (ManualBaseActivityFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ManualDistanceActivityFragment");

        entry.distanceEditText.setText("5");
        entry.durationEditText.setText("30:00");
        // The finally block runs even when the click or the looper throws, so a failing save still
        // removes the id.
        try {
            entry.saveButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The choice is kept in the app's settings, which the other cases share.
            RKPreferenceManager.getInstance(app).removeWorkoutId();
        }

        // The run is still saved and the screen closes, with the typed 5 km stored as 5000 m.
        assertTrue(screen.isFinishing());
        Trip completed = shadowOf(screen).getResultIntent().getParcelableExtra("completedTripObject");
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(completed.getUuid().toString()).blockingGet();
        assertEquals(5000.0, saved.getDistance(), 0.01);
    }

    /** The entry's "More" menu item opens the more options, where a heart rate is typed. */
    private StartMoreOptionsActivity openMoreOptions(ManualActivity screen, ManualBaseActivityFragment entry, String heartRate) {
        // The fragment inflates its menu into this Robolectric menu, and the item is clicked
        // there.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen);
        entry.onCreateOptionsMenu(menu, screen.getMenuInflater());
        ((org.robolectric.fakes.RoboMenuItem) menu.findItem(2131428499)).click();
        // The click starts the options screen for a result; the recorded intent is read back from
        // the entry screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult more = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(StartMoreOptionsActivity.class.getName(), more.intent.getComponent().getClassName());
        // The options screen is built from that recorded intent, so it gets whatever extras the
        // entry sent.
        StartMoreOptionsActivity options = Robolectric.buildActivity(StartMoreOptionsActivity.class, more.intent).setup().get();
        ((com.ixmevel.callevel.component.OneLineActionableCellWithEditText) options.findViewById(com.ixmevel.callevel.pro.R.id.heartRateCell))
                .setEditTextString(heartRate);
        // Returned still open; callers finish it when they need its result.
        return options;
    }
}
