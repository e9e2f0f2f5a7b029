/*
 * Saves a manual run with a name and notes, opens the edit screen with the trip's uuid and id as
 * extras, checks that it shows both, types new values over them, taps save and reads the trip back
 * from the persister. setUp routes io-scheduler work onto the calling thread and starts the trips
 * module and the other feature modules before any screen is built; tearDown resets the Rx hooks.
 * The checks cover the result code, the uuid in the result intent, the new name and notes, and
 * that distance and time are unchanged.
 */
package com.ixmevel.callevel.trips.tripSummary.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.TripsTestApplication;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The edit screen of a trip saved on the device, started with the trip's uuid as the save screens
 * take it: it shows the saved name and notes, and the name and notes typed over them are stored
 * with the trip, which keeps its distance and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TripsTestApplication.class)
public class EditTripActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // The screen loads its trip on the io scheduler and waits for it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
        TripsAppStart.audioCuesOff(app);
        // Each module is initialized before the activity is built, so the screen finds them in
        // place when it is created.
        ModuleFactory.initializeMarketingModule(app);
        ModuleFactory.initializeChallengesModule(app);
        ModuleFactory.initializeAchievementsModule(app);
        ModuleFactory.initializeRacesModule(app);
        ModuleFactory.initializeTrainingModule(app);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setMetricUnits(true);
        // The creation time is in seconds: the current time in milliseconds divided by 1,000, less
        // 30 × 86,400 s, i.e. an account made 30 days before the test; commit writes it
        // synchronously, before the screen is opened.
        preferences.getSharedPreferences().edit()
                .putLong(RKPreferenceManager.CREATION_TIME, System.currentTimeMillis() / 1000 - 30 * 86_400L).commit();
    }

    @After
    public void tearDown() {
        // Puts back the default io scheduler so the trampoline does not stay installed for later
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void editedNameAndNotesAreStoredWithTheSavedTrip() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setNickname("Harbour loop");
        trip.setNotes("Windy");
        trip.setDistance(5000.0);
        trip.setElapsedTimeInSeconds(1800.0);
        // A manual trip with no recorded points, so only its stored fields are shown and edited.
        trip.setManual(true);
        trip.setPointStatus(PointStatus.NO_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);

        Intent open = new Intent(app, EditTripActivity.class)
                .putExtra("active_trip_uuid", trip.getUuid().toString())
                .putExtra("active_trip_id", trip.getTripId());
        EditTripActivity edit = Robolectric.buildActivity(EditTripActivity.class, open).setup().get();
        // Idling the main looper runs the posted work, so the fields hold the loaded name and
        // notes before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        EditText name = edit.findViewById(R.id.editText);
        EditText notes = edit.findViewById(R.id.editNotesText);
        assertEquals("Harbour loop", name.getText().toString());
        assertEquals("Windy", notes.getText().toString());
        name.setText("Harbour loop, reversed");
        notes.setText("Calm on the way back");
        // Tapping save stores the edit and sets the result; the second idle runs the work the
        // click posts before the result is checked.
        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(trip.getUuid().toString(), shadowOf(edit).getResultIntent().getStringExtra("active_trip_uuid"));
        // Read back by uuid, the key the screen was given, so the check sees what the screen
        // stored rather than the local trip object.
        Trip stored = TripsModule.getTripsPersister().getTripByUUIDRx(trip.getUuid().toString()).blockingGet();
        assertEquals("Harbour loop, reversed", stored.getNickname());
        assertEquals("Calm on the way back", stored.getNotes());
        // The stored distance and time must match the 5,000 m and 1,800 s saved above, so the edit
        // changes only the name and notes.
        assertEquals(5000.0, stored.getDistance(), 0.01);
        assertEquals(1800.0, stored.getElapsedTimeInSeconds(), 0.01);
    }
}
