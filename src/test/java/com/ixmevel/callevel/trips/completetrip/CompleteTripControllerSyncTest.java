/*
 * Drives the post-trip sync stage under Robolectric with a plain Application. setUp first runs the
 * shared module start and then the training, guided-workout and race modules. One test saves a
 * trip, hands it to the controller and polls the main looper until the holder records "syncs
 * done". The other tests ask the task provider directly which tasks it builds, checking count,
 * position and type. The told list is shared between RecordingHolder and the assertions.
 */
package com.ixmevel.callevel.trips.completetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripActivityPushSync;
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripShoesSyncTask;
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTask;
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProvider;
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripTrainingSessionSyncTask;
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripVirtualRaceSyncTask;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The syncs that run once a trip is saved, as the complete-trip controller runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompleteTripControllerSyncTest {

    private Application app;
    /**
     * Each RecordingHolder callback appends a short tag here, so the list holds the controller's
     * calls in arrival order. JUnit builds a fresh instance for every test, so the list starts
     * empty.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
        // These three modules come on top of what TripsAppStart starts, and only this test class
        // initialises them.
        ModuleFactory.initializeTrainingModule(app);
        ModuleFactory.initializeGuidedWorkoutsModule(app);
        ModuleFactory.initializeRacesModule(app);
    }

    @Test
    public void savedTripRunsItsSyncsAndReleasesTheChosenWorkout() {
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        // Workout id 42 is the stored value that the last assertion expects to be cleared once the
        // trip, linked to training session 7, has synced.
        preferences.setWorkoutId(42L);
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(3000.0);
        trip.setElapsedTimeInSeconds(900.0);
        trip.setTrainingSessionId(7L);
        TripsModule.getTripsPersister().saveTrip(trip);

        CompleteTripController controller = CompleteTripControllerImpl.Companion.newInstance(app);
        controller.bindHolder(new RecordingHolder());
        // The trip goes in both as the "completedTripObject" extra and as the direct argument. The
        // holder is bound first so that the controller's progress callbacks land in told.
        controller.onTripCompleted(new Intent().putExtra("completedTripObject", trip), trip);
        // Runs at most five rounds. Each round idles the main looper so posted callbacks run, and
        // stops early once "syncs done" is in told. Otherwise it sleeps 200 ms for background
        // work, which gives about one second before the assertion below.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (told.contains("syncs done")) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }

        // The whole told list is the failure message, so a failed run shows which callbacks did
        // arrive.
        assertTrue(told.toString(), told.contains("syncs done"));
        // The training-session task linked the session and dropped the stored workout.
        assertNull(preferences.getWorkoutId());
    }

    @Test
    public void aPlainTripGetsTheDefaultTasks() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);

        // The empty Intent carries no extras. For that case the assertions pin six tasks: the
        // training-session task at index 1, the activity push at index 4 and the shoes sync last.
        List<PostTripSyncTask> tasks = PostTripSyncTaskProvider.Companion.newInstance(app).getTasks(trip, new Intent());

        assertEquals(6, tasks.size());
        assertTrue(tasks.get(1) instanceof PostTripTrainingSessionSyncTask);
        assertTrue(tasks.get(4) instanceof PostTripActivityPushSync);
        assertTrue(tasks.get(5) instanceof PostTripShoesSyncTask);
    }

    @Test
    public void aRaceLinkedToAPastTripSkipsTheFeedItem() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        // A virtual event UUID makes the provider put the virtual-race task first.
        trip.setVirtualEventUUID("event-9");

        List<PostTripSyncTask> linked = PostTripSyncTaskProvider.Companion.newInstance(app)
                .getTasks(trip, new Intent().putExtra("virtualRaceLinkedPastTrip", true));
        // The "virtualRaceLinkedPastTrip" extra takes the list from five tasks down to four.
        List<PostTripSyncTask> fresh = PostTripSyncTaskProvider.Companion.newInstance(app).getTasks(trip, new Intent());

        assertTrue(linked.get(0) instanceof PostTripVirtualRaceSyncTask);
        assertEquals(4, linked.size());
        assertEquals(5, fresh.size());
        assertFalse(linked.get(2) instanceof PostTripTrainingSessionSyncTask);
    }

    /**
     * A non-static inner class, so each callback can reach the enclosing test's told list. Only
     * "syncs done" is asserted; the other tags make failure messages readable.
     */
    private class RecordingHolder implements CompleteTripControllerHolder {
        @Override
        public void navigateToNavMenu(String activityId, Bundle data) {
            told.add("nav " + activityId);
        }

        @Override
        public void startPostTripActivityForResult(Intent intent, int requestCode) {
            told.add("modal " + requestCode);
        }

        @Override
        public void onCompletedProcessingPostTripModals() {
            told.add("modals done");
        }

        @Override
        public void resetNavItem() {
            told.add("reset");
        }

        @Override
        public void onCompletedProcessingPostTripSyncTasks() {
            told.add("syncs done");
        }
    }
}
